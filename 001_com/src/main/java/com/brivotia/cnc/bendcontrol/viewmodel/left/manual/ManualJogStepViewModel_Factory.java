/*
 * Dagger factory for ManualJogStepViewModel. It keeps one provider for each of the six constructor
 * dependencies. On each get it resolves all of them and hands the results to newInstance, which
 * calls the constructor, so every call yields a new view model. create is the static wiring point
 * that the generated component uses, and newInstance allows building from models that are already
 * resolved. The factory does not call initialize on the view model it returns, so its allowed flag
 * stays false until something else does.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.model.manualmode.ManualJogStepModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ManualJogStepViewModel_Factory implements Factory<ManualJogStepViewModel> {
  /**
   * Every provider field is read again on each get. Whether two view models share, for example,
   * one machine jog model depends on the provider's scope, not on this class.
   */
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  private final Provider<ManualJogStepModel> manualJogStepModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public ManualJogStepViewModel_Factory(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualJogStepModel> manualJogStepModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
    this.manualJogStepModelProvider = manualJogStepModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  /**
   * Resolves the providers in constructor parameter order: local settings, machine status, machine
   * jog, manual mode state, manual jog step, machine. Any exception from a provider's get
   * propagates, and no view model is returned.
   */
  @Override
  public ManualJogStepViewModel get() {
    return newInstance(localSettingsModelProvider.get(), machineStatusModelProvider.get(), machineJogModelProvider.get(), manualModeStateModelProvider.get(), manualJogStepModelProvider.get(), machineModelProvider.get());
  }

  /**
   * Passes the six providers unchanged to the constructor; the order of the arguments must match
   * the constructor's.
   */
  public static ManualJogStepViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualJogStepModel> manualJogStepModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new ManualJogStepViewModel_Factory(localSettingsModelProvider, machineStatusModelProvider, machineJogModelProvider, manualModeStateModelProvider, manualJogStepModelProvider, machineModelProvider);
  }

  /**
   * Builds straight from six instances without providers. The argument order mirrors the view
   * model constructor, so a change to that constructor must be reflected here.
   */
  public static ManualJogStepViewModel newInstance(LocalSettingsModel localSettingsModel,
      MachineStatusModel machineStatusModel, MachineJogModel machineJogModel,
      ManualModeStateModel manualModeStateModel, ManualJogStepModel manualJogStepModel,
      MachineModel machineModel) {
    return new ManualJogStepViewModel(localSettingsModel, machineStatusModel, machineJogModel, manualModeStateModel, manualJogStepModel, machineModel);
  }
}
