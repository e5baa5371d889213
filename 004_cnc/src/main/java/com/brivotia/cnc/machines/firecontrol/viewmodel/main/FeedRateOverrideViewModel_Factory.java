/*
 * Builds FeedRateOverrideViewModel instances for Dagger dependency injection. It keeps providers
 * for the program, machine and machine-status models and asks each of them on every get() call.
 * The returned view model has not been initialized, so its caller must still call initialize()
 * before any bindings exist.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class FeedRateOverrideViewModel_Factory implements Factory<FeedRateOverrideViewModel> {
  /**
   * The provider fields follow the same order as the view model's constructor parameters.
   */
  private final Provider<ProgramModel> programModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public FeedRateOverrideViewModel_Factory(Provider<ProgramModel> programModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.programModelProvider = programModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public FeedRateOverrideViewModel get() {
    // A new view model is made on every call, and any sharing of models depends on how the
    // providers are scoped.
    return newInstance(programModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory.
   */
  public static FeedRateOverrideViewModel_Factory create(Provider<ProgramModel> programModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new FeedRateOverrideViewModel_Factory(programModelProvider, machineModelProvider, machineStatusModelProvider);
  }

  /**
   * Constructs the view model straight from given instances and skips the providers completely.
   */
  public static FeedRateOverrideViewModel newInstance(ProgramModel programModel, MachineModel machineModel,
      MachineStatusModel machineStatusModel) {
    return new FeedRateOverrideViewModel(programModel, machineModel, machineStatusModel);
  }
}
