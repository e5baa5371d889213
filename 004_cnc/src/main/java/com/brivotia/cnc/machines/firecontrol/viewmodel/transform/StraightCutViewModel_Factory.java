/*
 * Supplies StraightCutViewModel instances to Dagger from five providers. get() asks each provider
 * for a value on every call and passes the values through newInstance in constructor order: local
 * settings, execution model, program model, machine model, straight cut generator. create wraps a
 * set of providers in a new factory, and newInstance builds the view model directly from values
 * that are already resolved.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.StraightCutGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StraightCutViewModel_Factory implements Factory<StraightCutViewModel> {
  // The field order follows this view model's own constructor, where local settings come first,
  // and so differs from the patterning factory.
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<StraightCutGenerator> straightCutGeneratorProvider;

  public StraightCutViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<ProgramModel> programModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<StraightCutGenerator> straightCutGeneratorProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.programModelProvider = programModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.straightCutGeneratorProvider = straightCutGeneratorProvider;
  }

  @Override
  public StraightCutViewModel get() {
    // A new view model is built on each call, and it has no bindings until initialize() is called
    // on it.
    return newInstance(localSettingsModelProvider.get(), executionModelProvider.get(), programModelProvider.get(), machineModelProvider.get(), straightCutGeneratorProvider.get());
  }

  public static StraightCutViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<ProgramModel> programModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<StraightCutGenerator> straightCutGeneratorProvider) {
    // Stores the providers without calling them, so no dependency is created until get() runs.
    return new StraightCutViewModel_Factory(localSettingsModelProvider, executionModelProvider, programModelProvider, machineModelProvider, straightCutGeneratorProvider);
  }

  public static StraightCutViewModel newInstance(LocalSettingsModel localSettingsModel,
      ExecutionModel executionModel, ProgramModel programModel, MachineModel machineModel,
      StraightCutGenerator straightCutGenerator) {
    // Arguments are passed by position; swapping ExecutionModel and ProgramModel would not
    // compile, because their types differ.
    return new StraightCutViewModel(localSettingsModel, executionModel, programModel, machineModel, straightCutGenerator);
  }
}
