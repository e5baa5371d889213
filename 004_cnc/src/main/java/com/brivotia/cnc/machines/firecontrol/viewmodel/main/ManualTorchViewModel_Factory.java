/*
 * Builds ManualTorchViewModel instances for Dagger. The factory holds one provider per constructor
 * argument, and get asks each provider for a value and passes them to the constructor through
 * newInstance. No instance is cached, so each get call returns a new view model. The argument
 * order in get and newInstance must match the constructor: machine, THC, execution, notification
 * center.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ManualTorchViewModel_Factory implements Factory<ManualTorchViewModel> {
  // Provider fields are filled once in the constructor and only read afterwards.
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ManualTorchViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider, Provider<ExecutionModel> executionModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.machineModelProvider = machineModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ManualTorchViewModel get() {
    // Each provider is asked once per call, so scoping of the models is decided by the providers
    // and not here.
    return newInstance(machineModelProvider.get(), thcModelProvider.get(), executionModelProvider.get(), notificationCenterProvider.get());
  }

  // Static entry point that wraps the four providers without resolving any of them yet.
  public static ManualTorchViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider, Provider<ExecutionModel> executionModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ManualTorchViewModel_Factory(machineModelProvider, thcModelProvider, executionModelProvider, notificationCenterProvider);
  }

  // Builds the view model straight from ready values, skipping the providers.
  public static ManualTorchViewModel newInstance(MachineModel machineModel, ThcModel thcModel,
      ExecutionModel executionModel, NotificationCenter notificationCenter) {
    return new ManualTorchViewModel(machineModel, thcModel, executionModel, notificationCenter);
  }
}
