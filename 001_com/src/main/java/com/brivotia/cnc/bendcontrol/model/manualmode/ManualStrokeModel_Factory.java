/*
 * Supplies ManualStrokeModel instances to Dagger by holding one Provider for each of the eight
 * constructor dependencies and resolving them on demand. A caller builds the factory through
 * create or the constructor. Each get call then asks every provider for a value and passes the
 * results through newInstance to the ManualStrokeModel constructor. The factory keeps no state
 * besides the providers and caches nothing itself, so every get builds a fresh model. newInstance
 * can also be called directly when the dependencies are already at hand.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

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
 * The scope annotation records the singleton scope for the injector; this factory does not enforce
 * it, since get constructs a new object on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ManualStrokeModel_Factory implements Factory<ManualStrokeModel> {
  /**
   * Providers are stored unresolved, so no dependency is built until get runs; the eight fields
   * follow the order of the ManualStrokeModel constructor parameters.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  private final Provider<ManualModeModel> manualModeModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  /**
   * Only stores the providers and resolves none of them, so constructing the factory has no side
   * effects on the models it will later need.
   */
  public ManualStrokeModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
    this.manualModeModelProvider = manualModeModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
  }

  @Override
  public ManualStrokeModel get() {
    // Providers are queried once per call, in constructor-parameter order; a provider that throws
    // aborts construction before ManualStrokeModel is created.
    return newInstance(
        machineModelProvider.get(),
        userSettingsModelProvider.get(),
        localSettingsModelProvider.get(),
        machineJogModelProvider.get(),
        machineStatusModelProvider.get(),
        manualModeStateModelProvider.get(),
        manualModeModelProvider.get(),
        machineAbortModelProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same eight providers in the same
   * order.
   */
  public static ManualStrokeModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    return new ManualStrokeModel_Factory(
        machineModelProvider,
        userSettingsModelProvider,
        localSettingsModelProvider,
        machineJogModelProvider,
        machineStatusModelProvider,
        manualModeStateModelProvider,
        manualModeModelProvider,
        machineAbortModelProvider);
  }

  /**
   * Builds the model directly from already resolved dependencies, passing them through unchanged
   * and in the same order; get delegates here, so both paths share one construction call.
   */
  public static ManualStrokeModel newInstance(MachineModel machineModel,
      UserSettingsModel userSettingsModel, LocalSettingsModel localSettingsModel,
      MachineJogModel machineJogModel, MachineStatusModel machineStatusModel,
      ManualModeStateModel manualModeStateModel, ManualModeModel manualModeModel,
      MachineAbortModel machineAbortModel) {
    return new ManualStrokeModel(
        machineModel,
        userSettingsModel,
        localSettingsModel,
        machineJogModel,
        machineStatusModel,
        manualModeStateModel,
        manualModeModel,
        machineAbortModel);
  }
}
