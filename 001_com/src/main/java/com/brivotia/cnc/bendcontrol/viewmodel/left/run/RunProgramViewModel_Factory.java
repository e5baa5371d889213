/*
 * Builds RunProgramViewModel instances for Dagger, keeping one Provider for each of the view
 * model's ten constructor dependencies. get() asks every provider for a value and passes the
 * results, in constructor parameter order, to newInstance, which calls the constructor. create()
 * is a static alternative to the public constructor and wraps the same providers. Each get() call
 * constructs a new view model, and initialize() on it is not called here.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope and qualifier metadata annotations carry no values, so this factory applies no scoping
 * of its own.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RunProgramViewModel_Factory implements Factory<RunProgramViewModel> {
  /**
   * Each provider is consulted on every get(), so whether models are shared between view models
   * depends on how these providers are bound.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<BendProgramModel> bendProgramModelProvider;

  private final Provider<BendModeModel> bendModeModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<BailOutModel> bailOutModelProvider;

  /**
   * The argument order must match the view model constructor, because get() forwards the values
   * positionally through newInstance.
   */
  public RunProgramViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<BendModeModel> bendModeModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.bendProgramModelProvider = bendProgramModelProvider;
    this.bendModeModelProvider = bendModeModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.editingModelProvider = editingModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.bailOutModelProvider = bailOutModelProvider;
  }

  /**
   * Calls the providers in the same order as the constructor parameters and builds a fresh
   * instance each time.
   */
  @Override
  public RunProgramViewModel get() {
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), bendProgramModelProvider.get(), bendModeModelProvider.get(), backGaugeModelProvider.get(), executionModelProvider.get(), editingModelProvider.get(), machineAbortModelProvider.get(), machineJogModelProvider.get(), bailOutModelProvider.get());
  }

  /**
   * Static factory method equivalent to calling the constructor with the same ten providers.
   */
  public static RunProgramViewModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<BendModeModel> bendModeModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    return new RunProgramViewModel_Factory(machineModelProvider, machineStatusModelProvider, bendProgramModelProvider, bendModeModelProvider, backGaugeModelProvider, executionModelProvider, editingModelProvider, machineAbortModelProvider, machineJogModelProvider, bailOutModelProvider);
  }

  /**
   * Direct construction path for callers that already hold the models. The returned view model
   * still needs initialize() before its derived properties are bound.
   */
  public static RunProgramViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, BendProgramModel bendProgramModel,
      BendModeModel bendModeModel, BackGaugeModel backGaugeModel, ExecutionModel executionModel,
      EditingModel editingModel, MachineAbortModel machineAbortModel,
      MachineJogModel machineJogModel, BailOutModel bailOutModel) {
    return new RunProgramViewModel(machineModel, machineStatusModel, bendProgramModel, bendModeModel, backGaugeModel, executionModel, editingModel, machineAbortModel, machineJogModel, bailOutModel);
  }
}
