/*
 * Dagger Factory that builds a GoToWorkZeroViewModel from four model providers. The constructor or
 * create only stores the providers. Each get() call pulls one value from every provider, in the
 * order local settings, execution, machine, machine status, and hands them to newInstance, which
 * calls the view model constructor directly. newInstance can also be used on its own when the four
 * models are already at hand.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GoToWorkZeroViewModel_Factory implements Factory<GoToWorkZeroViewModel> {
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public GoToWorkZeroViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public GoToWorkZeroViewModel get() {
    // Every call builds a new view model. Whether the four models are shared between calls depends
    // only on what the providers return.
    return newInstance(localSettingsModelProvider.get(), executionModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get());
  }

  public static GoToWorkZeroViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new GoToWorkZeroViewModel_Factory(localSettingsModelProvider, executionModelProvider, machineModelProvider, machineStatusModelProvider);
  }

  // Argument order mirrors the GoToWorkZeroViewModel constructor. The four types are distinct, so
  // a reordering there fails to compile here instead of silently mixing models up.
  public static GoToWorkZeroViewModel newInstance(LocalSettingsModel localSettingsModel,
      ExecutionModel executionModel, MachineModel machineModel,
      MachineStatusModel machineStatusModel) {
    return new GoToWorkZeroViewModel(localSettingsModel, executionModel, machineModel, machineStatusModel);
  }
}
