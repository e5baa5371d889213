/*
 * A Dagger Factory that creates StatisticsModel from providers for local settings, execution,
 * machine status and program models. Each get() call resolves all four providers and builds a new
 * StatisticsModel, which loads stored statistics and subscribes to those models. Whether the
 * resulting instance is shared across the application is decided by the component's scoping, not
 * by this class. create wraps the providers; newInstance takes already resolved dependencies.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class StatisticsModel_Factory implements Factory<StatisticsModel> {
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  public StatisticsModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.programModelProvider = programModelProvider;
  }

  /**
   * Each call creates another model with its own timers; two instances would both write the same
   * local settings.
   */
  @Override
  public StatisticsModel get() {
    return newInstance(
        localSettingsModelProvider.get(),
        executionModelProvider.get(),
        machineStatusModelProvider.get(),
        programModelProvider.get());
  }

  public static StatisticsModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider) {
    return new StatisticsModel_Factory(
        localSettingsModelProvider,
        executionModelProvider,
        machineStatusModelProvider,
        programModelProvider);
  }

  /**
   * Argument order matches the StatisticsModel constructor: local settings, execution, machine
   * status, then program model.
   */
  public static StatisticsModel newInstance(LocalSettingsModel localSettingsModel,
      ExecutionModel executionModel, MachineStatusModel machineStatusModel,
      ProgramModel programModel) {
    return new StatisticsModel(
        localSettingsModel, executionModel, machineStatusModel, programModel);
  }
}
