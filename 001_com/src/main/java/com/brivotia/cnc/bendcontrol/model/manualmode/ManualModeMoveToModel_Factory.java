/*
 * Builds ManualModeMoveToModel instances for Dagger from seven dependency Providers stored at
 * construction. get() takes one value from each provider and passes them to newInstance, which
 * calls the ManualModeMoveToModel constructor. create() wraps a set of providers in a new factory,
 * and newInstance serves callers that already hold the seven objects.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope appears here only as metadata. The factory keeps no instance, so every get()
 * call constructs a new ManualModeMoveToModel.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ManualModeMoveToModel_Factory implements Factory<ManualModeMoveToModel> {
  /**
   * The seven provider fields are final, assigned once in the constructor, and follow the
   * parameter order of the ManualModeMoveToModel constructor.
   */
  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  /**
   * ManualModeMoveToModel takes a ManualModeModel, so get() on this factory also runs whatever
   * construction this provider performs for that dependency.
   */
  private final Provider<ManualModeModel> manualModeModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  public ManualModeMoveToModel_Factory(Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    this.machineJogModelProvider = machineJogModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
    this.manualModeModelProvider = manualModeModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
  }

  @Override
  public ManualModeMoveToModel get() {
    // All seven providers are queried on each call, in constructor parameter order; this class
    // reuses no value between calls.
    return newInstance(machineJogModelProvider.get(), manualModeStateModelProvider.get(), manualModeModelProvider.get(), machineStatusModelProvider.get(), userSettingsModelProvider.get(), localSettingsModelProvider.get(), machineAbortModelProvider.get());
  }

  /**
   * Only wraps the given providers without querying any of them, so no dependency is created until
   * get() runs.
   */
  public static ManualModeMoveToModel_Factory create(
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    return new ManualModeMoveToModel_Factory(machineJogModelProvider, manualModeStateModelProvider, manualModeModelProvider, machineStatusModelProvider, userSettingsModelProvider, localSettingsModelProvider, machineAbortModelProvider);
  }

  public static ManualModeMoveToModel newInstance(MachineJogModel machineJogModel,
      ManualModeStateModel manualModeStateModel, ManualModeModel manualModeModel,
      MachineStatusModel machineStatusModel, UserSettingsModel userSettingsModel,
      LocalSettingsModel localSettingsModel, MachineAbortModel machineAbortModel) {
    return new ManualModeMoveToModel(machineJogModel, manualModeStateModel, manualModeModel, machineStatusModel, userSettingsModel, localSettingsModel, machineAbortModel);
  }
}
