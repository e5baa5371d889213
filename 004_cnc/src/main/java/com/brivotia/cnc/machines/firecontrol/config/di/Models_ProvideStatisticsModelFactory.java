/*
 * Produces a StatisticsModel from an ExecutionModel, a MachineStatusModel, a ProgramModel and a
 * LocalSettingsModel, each taken from its provider when get runs and passed to
 * Models.provideStatisticsModel. Because the ProgramModel arrives through a Provider, resolving it
 * may itself build a program model with its own dependencies. Construction through create or the
 * constructor only records the providers.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.StatisticsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideStatisticsModelFactory implements Factory<StatisticsModel> {
  private final Models module;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  /**
   * Resolving this provider may set off the construction of a ProgramModel and everything it
   * needs, so one get here can fan out into a longer chain.
   */
  private final Provider<ProgramModel> programModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public Models_ProvideStatisticsModelFactory(Models module,
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.module = module;
    this.executionModelProvider = executionModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.programModelProvider = programModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public StatisticsModel get() {
    // Dependencies are requested in parameter order: execution, machine status, program, then
    // local settings.
    return provideStatisticsModel(module, executionModelProvider.get(), machineStatusModelProvider.get(), programModelProvider.get(), localSettingsModelProvider.get());
  }

  public static Models_ProvideStatisticsModelFactory create(Models module,
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new Models_ProvideStatisticsModelFactory(module, executionModelProvider, machineStatusModelProvider, programModelProvider, localSettingsModelProvider);
  }

  public static StatisticsModel provideStatisticsModel(Models instance,
      ExecutionModel executionModel, MachineStatusModel machineStatusModel,
      ProgramModel programModel, LocalSettingsModel localSettingsModel) {
    // A null from the module method becomes a NullPointerException here rather than a null
    // StatisticsModel.
    return Preconditions.checkNotNullFromProvides(instance.provideStatisticsModel(executionModel, machineStatusModel, programModel, localSettingsModel));
  }
}
