/*
 * Builds BendProgramModel objects for Dagger from sixteen providers, one per constructor argument.
 * A caller either wraps the providers once through create and then calls get for each model, or
 * calls newInstance directly with objects it already holds. get resolves fifteen providers at
 * once. It passes the sixteenth, the BendCalculator provider, through unresolved, so the model
 * itself decides when and how often a calculator is fetched. The factory keeps no state beyond the
 * provider references it is given.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStopModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata names javax.inject.Singleton, but it is only metadata. get still runs
 * newInstance, and so a new BendProgramModel, on every call. Keeping a single shared instance is
 * left to whatever wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BendProgramModel_Factory implements Factory<BendProgramModel> {
  /**
   * Each provider field is set once in the constructor and read only in get. Nothing is resolved
   * when the factory is built, so a dependency that is not yet available to its provider causes no
   * failure until get runs.
   */
  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BackGaugeStopModel> backGaugeStopModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<BackgaugeCoordinateSystemModel> backGaugeCoordinateSystemModelProvider;

  private final Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<DwellTimerModel> dwellTimerModelProvider;

  private final Provider<BendModeModel> bendModeModelProvider;

  private final Provider<BailOutModel> bailOutModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  /**
   * This provider is kept as a Provider and handed to the model as such, unlike every field above.
   * get never calls get on it.
   */
  private final Provider<BendCalculator> bendCalculatorProvider;

  /**
   * Stores the providers exactly as given. No null check is made, so a null provider fails only
   * when get dereferences it. For the calculator provider, that happens wherever the model first
   * uses it.
   */
  public BendProgramModel_Factory(Provider<MachineJogModel> machineJogModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackGaugeStopModel> backGaugeStopModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BackgaugeCoordinateSystemModel> backGaugeCoordinateSystemModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<DwellTimerModel> dwellTimerModelProvider,
      Provider<BendModeModel> bendModeModelProvider,
      Provider<BailOutModel> bailOutModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<EditingModel> editingModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider,
      Provider<BendCalculator> bendCalculatorProvider) {
    this.machineJogModelProvider = machineJogModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.backGaugeStopModelProvider = backGaugeStopModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.backGaugeCoordinateSystemModelProvider = backGaugeCoordinateSystemModelProvider;
    this.backGaugeStatusModelProvider = backGaugeStatusModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.dwellTimerModelProvider = dwellTimerModelProvider;
    this.bendModeModelProvider = bendModeModelProvider;
    this.bailOutModelProvider = bailOutModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.editingModelProvider = editingModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
    this.bendCalculatorProvider = bendCalculatorProvider;
  }

  @Override
  public BendProgramModel get() {
    // The argument order must match newInstance. Each of the sixteen parameters has a distinct
    // type, so swapping two of them fails to compile instead of wiring the wrong dependency. Every
    // call resolves each provider again, so an unscoped dependency gives each model a fresh
    // object.
    return newInstance(machineJogModelProvider.get(), backGaugeModelProvider.get(), backGaugeStopModelProvider.get(), localSettingsModelProvider.get(), backGaugeCoordinateSystemModelProvider.get(), backGaugeStatusModelProvider.get(), machineStatusModelProvider.get(), userSettingsModelProvider.get(), dwellTimerModelProvider.get(), bendModeModelProvider.get(), bailOutModelProvider.get(), executionModelProvider.get(), machineModelProvider.get(), editingModelProvider.get(), machineAbortModelProvider.get(), bendCalculatorProvider);
  }

  /**
   * Static counterpart of the constructor. It returns a new factory each time, and that factory
   * shares nothing with the others.
   */
  public static BendProgramModel_Factory create(
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackGaugeStopModel> backGaugeStopModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BackgaugeCoordinateSystemModel> backGaugeCoordinateSystemModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<DwellTimerModel> dwellTimerModelProvider,
      Provider<BendModeModel> bendModeModelProvider, Provider<BailOutModel> bailOutModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider,
      Provider<BendCalculator> bendCalculatorProvider) {
    return new BendProgramModel_Factory(machineJogModelProvider, backGaugeModelProvider, backGaugeStopModelProvider, localSettingsModelProvider, backGaugeCoordinateSystemModelProvider, backGaugeStatusModelProvider, machineStatusModelProvider, userSettingsModelProvider, dwellTimerModelProvider, bendModeModelProvider, bailOutModelProvider, executionModelProvider, machineModelProvider, editingModelProvider, machineAbortModelProvider, bendCalculatorProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build a model directly. The calculator
   * is still passed as a provider here, so the model's constructor signature needs one in either
   * path.
   */
  public static BendProgramModel newInstance(MachineJogModel machineJogModel,
      BackGaugeModel backGaugeModel, BackGaugeStopModel backGaugeStopModel,
      LocalSettingsModel localSettingsModel,
      BackgaugeCoordinateSystemModel backGaugeCoordinateSystemModel,
      BackGaugeStatusModel backGaugeStatusModel, MachineStatusModel machineStatusModel,
      UserSettingsModel userSettingsModel, DwellTimerModel dwellTimerModel,
      BendModeModel bendModeModel, BailOutModel bailOutModel, ExecutionModel executionModel,
      MachineModel machineModel, EditingModel editingModel,
      MachineAbortModel machineAbortModel, Provider<BendCalculator> bendCalculatorProvider) {
    return new BendProgramModel(machineJogModel, backGaugeModel, backGaugeStopModel, localSettingsModel, backGaugeCoordinateSystemModel, backGaugeStatusModel, machineStatusModel, userSettingsModel, dwellTimerModel, bendModeModel, bailOutModel, executionModel, machineModel, editingModel, machineAbortModel, bendCalculatorProvider);
  }
}
