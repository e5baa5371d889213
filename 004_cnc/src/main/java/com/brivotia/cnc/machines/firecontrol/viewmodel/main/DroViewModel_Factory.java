/*
 * Dagger factory for DroViewModel. It keeps one provider per constructor dependency. On every
 * get() call it asks each of the six providers for an instance and passes them to newInstance, so
 * each call creates a new view model. Whether two view models share the same models is up to what
 * each Provider returns.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DroViewModel_Factory implements Factory<DroViewModel> {
  // Each field holds an unresolved provider for the dependency of the same type.
  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<ThcStatusModel> thcStatusModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  // Only stores the providers; no dependency is resolved at construction.
  public DroViewModel_Factory(Provider<ExecutionModel> executionModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider, Provider<ThcModel> thcModelProvider,
      Provider<ThcStatusModel> thcStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.executionModelProvider = executionModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.thcStatusModelProvider = thcStatusModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public DroViewModel get() {
    // Argument order must match the DroViewModel constructor: execution, machine, machine status,
    // THC, THC status, then local settings models.
    return newInstance(executionModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get(), thcModelProvider.get(), thcStatusModelProvider.get(), localSettingsModelProvider.get());
  }

  // Static shortcut that wraps the six providers in a new factory, the same as calling the
  // constructor.
  public static DroViewModel_Factory create(Provider<ExecutionModel> executionModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider, Provider<ThcModel> thcModelProvider,
      Provider<ThcStatusModel> thcStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new DroViewModel_Factory(executionModelProvider, machineModelProvider, machineStatusModelProvider, thcModelProvider, thcStatusModelProvider, localSettingsModelProvider);
  }

  // Builds the view model from instances that are already resolved, with no provider lookup; get()
  // delegates here.
  public static DroViewModel newInstance(ExecutionModel executionModel, MachineModel machineModel,
      MachineStatusModel machineStatusModel, ThcModel thcModel, ThcStatusModel thcStatusModel,
      LocalSettingsModel localSettingsModel) {
    return new DroViewModel(executionModel, machineModel, machineStatusModel, thcModel, thcStatusModel, localSettingsModel);
  }
}
