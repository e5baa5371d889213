/*
 * Supplies ManualModeMoveToViewModel instances for dependency injection. It holds one Provider for
 * each of the view model's seven constructor arguments: local and user settings, machine status,
 * the machine, and the move-to, manual-mode state and jog-step models. create builds the factory
 * from those providers. Each get() call asks every provider once, in the constructor's parameter
 * order, and passes the results to newInstance, which calls the view model constructor. Because
 * the providers are asked on every get(), whether two view models share a model depends only on
 * how each Provider hands out its object.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.model.manualmode.ManualJogStepModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeMoveToModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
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
 * Implements Dagger's Factory, so callers get a view model through get() instead of naming its
 * constructor arguments themselves.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ManualModeMoveToViewModel_Factory implements Factory<ManualModeMoveToViewModel> {
  // The providers are kept unresolved, so no model is requested until get() runs.
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ManualModeMoveToModel> manualModeMoveToModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  private final Provider<ManualJogStepModel> manualJogStepModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  // Each provider has a distinct type, so the compiler rejects a call that puts a provider in the
  // wrong position.
  public ManualModeMoveToViewModel_Factory(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ManualModeMoveToModel> manualModeMoveToModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualJogStepModel> manualJogStepModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.manualModeMoveToModelProvider = manualModeMoveToModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
    this.manualJogStepModelProvider = manualJogStepModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public ManualModeMoveToViewModel get() {
    // Every call builds a new view model from freshly requested models; nothing is cached in this
    // factory.
    return newInstance(localSettingsModelProvider.get(), machineStatusModelProvider.get(), manualModeMoveToModelProvider.get(), manualModeStateModelProvider.get(), manualJogStepModelProvider.get(), userSettingsModelProvider.get(), machineModelProvider.get());
  }

  // Static entry point that gives the same result as calling the constructor with the same seven
  // providers.
  public static ManualModeMoveToViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ManualModeMoveToModel> manualModeMoveToModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualJogStepModel> manualJogStepModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new ManualModeMoveToViewModel_Factory(localSettingsModelProvider, machineStatusModelProvider, manualModeMoveToModelProvider, manualModeStateModelProvider, manualJogStepModelProvider, userSettingsModelProvider, machineModelProvider);
  }

  // Lets a caller that already holds the seven models build the view model directly, without going
  // through any provider.
  public static ManualModeMoveToViewModel newInstance(LocalSettingsModel localSettingsModel,
      MachineStatusModel machineStatusModel, ManualModeMoveToModel manualModeMoveToModel,
      ManualModeStateModel manualModeStateModel, ManualJogStepModel manualJogStepModel,
      UserSettingsModel userSettingsModel, MachineModel machineModel) {
    return new ManualModeMoveToViewModel(localSettingsModel, machineStatusModel, manualModeMoveToModel, manualModeStateModel, manualJogStepModel, userSettingsModel, machineModel);
  }
}
