/*
 * Builds ManualProgramOverridesViewModel instances for Dagger injection. It holds one provider per
 * view model constructor dependency, five in all. Each get() call asks every provider for a value
 * and passes the results to newInstance in constructor order, so each request yields a new view
 * model rather than a shared one.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ManualProgramOverridesGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ManualProgramOverridesViewModel_Factory implements Factory<ManualProgramOverridesViewModel> {
  /**
   * The five provider fields are set once in the constructor and only read afterwards; their order
   * matches the view model's constructor parameters.
   */
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ManualProgramOverridesGenerator> manualProgramOverridesGeneratorProvider;

  public ManualProgramOverridesViewModel_Factory(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ManualProgramOverridesGenerator> manualProgramOverridesGeneratorProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.programModelProvider = programModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.manualProgramOverridesGeneratorProvider = manualProgramOverridesGeneratorProvider;
  }

  /**
   * Providers are resolved here, not at construction, so each provider decides whether its value
   * is fresh or reused; two calls give two view models that share a dependency only if its
   * provider returns the same object.
   */
  @Override
  public ManualProgramOverridesViewModel get() {
    return newInstance(localSettingsModelProvider.get(), executionModelProvider.get(), programModelProvider.get(), machineModelProvider.get(), manualProgramOverridesGeneratorProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same five providers and wraps them
   * without calling any of them.
   */
  public static ManualProgramOverridesViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ManualProgramOverridesGenerator> manualProgramOverridesGeneratorProvider) {
    return new ManualProgramOverridesViewModel_Factory(localSettingsModelProvider, executionModelProvider, programModelProvider, machineModelProvider, manualProgramOverridesGeneratorProvider);
  }

  /**
   * Builds directly from dependencies the caller already holds, skipping providers; get() routes
   * through it, so both paths construct the view model identically.
   */
  public static ManualProgramOverridesViewModel newInstance(LocalSettingsModel localSettingsModel,
      ExecutionModel executionModel, ProgramModel programModel, MachineModel machineModel,
      ManualProgramOverridesGenerator manualProgramOverridesGenerator) {
    return new ManualProgramOverridesViewModel(localSettingsModel, executionModel, programModel, machineModel, manualProgramOverridesGenerator);
  }
}
