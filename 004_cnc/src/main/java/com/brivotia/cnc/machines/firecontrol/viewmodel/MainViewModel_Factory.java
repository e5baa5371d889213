/*
 * Dagger factory for MainViewModel. It holds one provider per constructor argument and resolves
 * all three on each get() call, so every call yields a new view model.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  // The providers are stored unresolved; nothing is fetched until get() runs.
  public MainViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public MainViewModel get() {
    // Arguments are passed in constructor order: machine model, notification center, machine
    // status model.
    return newInstance(machineModelProvider.get(), notificationCenterProvider.get(), machineStatusModelProvider.get());
  }

  // Static entry point that wraps the three providers in a new factory.
  public static MainViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new MainViewModel_Factory(machineModelProvider, notificationCenterProvider, machineStatusModelProvider);
  }

  // Creates the view model from instances that are already resolved, without using the providers.
  public static MainViewModel newInstance(MachineModel machineModel,
      NotificationCenter notificationCenter, MachineStatusModel machineStatusModel) {
    return new MainViewModel(machineModel, notificationCenter, machineStatusModel);
  }
}
