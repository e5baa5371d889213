/*
 * Builds ManualContinuousJogModel instances for Dagger from five providers, one for each
 * constructor argument. create wraps the providers in a factory. get pulls a fresh value from
 * every provider and passes them to newInstance, which calls the constructor. newInstance can also
 * be called directly with ready-made dependencies.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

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
public final class ManualContinuousJogModel_Factory implements Factory<ManualContinuousJogModel> {
  // The providers are kept, not their values, so each dependency is resolved only when get runs.
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  private final Provider<ManualModeModel> manualModeModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  public ManualContinuousJogModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
    this.manualModeModelProvider = manualModeModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
  }

  // Creates a new model on every call and does no caching itself, so single-instance use depends
  // on whatever caches this factory.
  @Override
  public ManualContinuousJogModel get() {
    // The argument order must match the ManualContinuousJogModel constructor: local settings, jog,
    // state, manual mode, then abort.
    return newInstance(localSettingsModelProvider.get(), machineJogModelProvider.get(), manualModeStateModelProvider.get(), manualModeModelProvider.get(), machineAbortModelProvider.get());
  }

  // Static entry point that only stores the providers; nothing is resolved and no model is built
  // yet.
  public static ManualContinuousJogModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    return new ManualContinuousJogModel_Factory(localSettingsModelProvider, machineJogModelProvider, manualModeStateModelProvider, manualModeModelProvider, machineAbortModelProvider);
  }

  // Constructing the model binds its running flag to ManualModeStateModel at once, so that
  // dependency must already be usable.
  public static ManualContinuousJogModel newInstance(LocalSettingsModel localSettingsModel,
      MachineJogModel machineJogModel, ManualModeStateModel manualModeStateModel,
      ManualModeModel manualModeModel, MachineAbortModel machineAbortModel) {
    return new ManualContinuousJogModel(localSettingsModel, machineJogModel, manualModeStateModel, manualModeModel, machineAbortModel);
  }
}
