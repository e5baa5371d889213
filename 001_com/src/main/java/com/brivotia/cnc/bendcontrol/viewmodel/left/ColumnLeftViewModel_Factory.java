/*
 * Creates ColumnLeftViewModel instances for Dagger from eight providers, one per constructor
 * dependency. The constructor stores the providers; get() asks every provider for a value in turn
 * and passes the results by position to newInstance, which calls the view-model constructor.
 * create builds the same factory statically from the same providers. The order of providers in
 * every method must match the constructor, because all eight arguments are passed by position.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColumnLeftViewModel_Factory implements Factory<ColumnLeftViewModel> {
  /**
   * Held unevaluated; no model is requested until get() runs, so building the factory creates no
   * model.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ManualModeModel> manualModeModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<BendProgramModel> bendProgramModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  public ColumnLeftViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<BusyModel> busyModelProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.manualModeModelProvider = manualModeModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.busyModelProvider = busyModelProvider;
    this.editingModelProvider = editingModelProvider;
    this.bendProgramModelProvider = bendProgramModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
  }

  /**
   * Each call fetches all eight dependencies anew from their providers and builds a fresh view
   * model; no instance is cached here, so any sharing of models between view models comes from the
   * providers' own scoping.
   */
  @Override
  public ColumnLeftViewModel get() {
    return newInstance(machineModelProvider.get(), manualModeModelProvider.get(), executionModelProvider.get(), busyModelProvider.get(), editingModelProvider.get(), bendProgramModelProvider.get(), backGaugeModelProvider.get(), manualModeStateModelProvider.get());
  }

  /**
   * Static entry point equal to calling the constructor; it adds no checks on the providers.
   */
  public static ColumnLeftViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<BusyModel> busyModelProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    return new ColumnLeftViewModel_Factory(machineModelProvider, manualModeModelProvider, executionModelProvider, busyModelProvider, editingModelProvider, bendProgramModelProvider, backGaugeModelProvider, manualModeStateModelProvider);
  }

  /**
   * Bypasses the providers and builds a view model from models the caller already holds; the
   * result still needs initialize to run before its tab flags are bound.
   */
  public static ColumnLeftViewModel newInstance(MachineModel machineModel,
      ManualModeModel manualModeModel, ExecutionModel executionModel, BusyModel busyModel,
      EditingModel editingModel, BendProgramModel bendProgramModel, BackGaugeModel backGaugeModel,
      ManualModeStateModel manualModeStateModel) {
    return new ColumnLeftViewModel(machineModel, manualModeModel, executionModel, busyModel, editingModel, bendProgramModel, backGaugeModel, manualModeStateModel);
  }
}
