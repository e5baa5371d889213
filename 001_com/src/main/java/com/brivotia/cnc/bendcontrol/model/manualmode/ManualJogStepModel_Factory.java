/*
 * Builds ManualJogStepModel instances for Dagger from seven providers, one for each constructor
 * argument. create stores the providers in a new factory. get resolves every provider each time it
 * is called and forwards the values to newInstance, which calls the constructor. Unlike the
 * continuous-jog model, this constructor only stores its arguments, so building the model starts
 * no bindings or listeners.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ManualJogStepModel_Factory implements Factory<ManualJogStepModel> {
  // Each field holds a provider rather than a resolved value, so dependencies are looked up only
  // when get is called, not when the factory is created.
  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  private final Provider<ManualModeModel> manualModeModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<BailOutModel> bailOutModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  // Stores the seven providers unchanged; their order matches create and the model's constructor.
  public ManualJogStepModel_Factory(Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BailOutModel> bailOutModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    this.machineJogModelProvider = machineJogModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
    this.manualModeModelProvider = manualModeModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.bailOutModelProvider = bailOutModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
  }

  // Builds a new ManualJogStepModel on every call and keeps no reference to it; any
  // single-instance behaviour must come from whatever wraps or caches this factory.
  @Override
  public ManualJogStepModel get() {
    // Argument order must stay machine jog, state, manual mode, machine, status, bail-out, abort,
    // matching the constructor exactly; swapping two providers of different types would fail to
    // compile, but the order still has to track any constructor change.
    return newInstance(machineJogModelProvider.get(), manualModeStateModelProvider.get(), manualModeModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get(), bailOutModelProvider.get(), machineAbortModelProvider.get());
  }

  // Static entry point that only wraps the providers; no dependency is resolved and no model
  // exists until get runs.
  public static ManualJogStepModel_Factory create(
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BailOutModel> bailOutModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    return new ManualJogStepModel_Factory(machineJogModelProvider, manualModeStateModelProvider, manualModeModelProvider, machineModelProvider, machineStatusModelProvider, bailOutModelProvider, machineAbortModelProvider);
  }

  // Lets callers build the model from instances they already hold, without going through
  // providers.
  public static ManualJogStepModel newInstance(MachineJogModel machineJogModel,
      ManualModeStateModel manualModeStateModel, ManualModeModel manualModeModel,
      MachineModel machineModel, MachineStatusModel machineStatusModel, BailOutModel bailOutModel,
      MachineAbortModel machineAbortModel) {
    return new ManualJogStepModel(machineJogModel, manualModeStateModel, manualModeModel, machineModel, machineStatusModel, bailOutModel, machineAbortModel);
  }
}
