/*
 * Builds GoToMachineZeroViewModel instances for Dagger dependency injection. It keeps providers
 * for the local settings, execution and machine models, and draws from each of them on every get()
 * call. The factory does not call initialize(), so the permission binding and unit binding are
 * missing until the caller runs it.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class GoToMachineZeroViewModel_Factory implements Factory<GoToMachineZeroViewModel> {
  /**
   * The provider order matches the constructor: local settings, execution, then machine model.
   */
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public GoToMachineZeroViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public GoToMachineZeroViewModel get() {
    // Every call yields a separate view model, and any sharing of the underlying models comes from
    // provider scoping.
    return newInstance(localSettingsModelProvider.get(), executionModelProvider.get(), machineModelProvider.get());
  }

  /**
   * Static method that creates a factory around the three providers.
   */
  public static GoToMachineZeroViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new GoToMachineZeroViewModel_Factory(localSettingsModelProvider, executionModelProvider, machineModelProvider);
  }

  /**
   * Constructs the view model directly from supplied instances, without using any provider.
   */
  public static GoToMachineZeroViewModel newInstance(LocalSettingsModel localSettingsModel,
      ExecutionModel executionModel, MachineModel machineModel) {
    return new GoToMachineZeroViewModel(localSettingsModel, executionModel, machineModel);
  }
}
