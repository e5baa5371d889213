/*
 * Builds ManualModeModel instances for Dagger. The constructor stores six dependency Providers.
 * Each get() call takes one value from every provider and hands them to newInstance, which calls
 * the ManualModeModel constructor. create() wraps a set of providers in a new factory without
 * querying them, and newInstance serves callers that already hold the six objects.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope is recorded here only as metadata; this class keeps no instance, so each
 * get() call constructs a new ManualModeModel.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ManualModeModel_Factory implements Factory<ManualModeModel> {
  /**
   * The provider fields are final and set once in the constructor, in the same order as the
   * ManualModeModel constructor parameters.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<BailOutModel> bailOutModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  public ManualModeModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BailOutModel> bailOutModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.bailOutModelProvider = bailOutModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
  }

  @Override
  public ManualModeModel get() {
    // Every provider is queried on each call, in constructor parameter order. A provider that
    // builds a new object per call therefore yields fresh dependencies for every ManualModeModel
    // made here.
    return newInstance(machineModelProvider.get(), userSettingsModelProvider.get(), machineJogModelProvider.get(), machineStatusModelProvider.get(), bailOutModelProvider.get(), manualModeStateModelProvider.get());
  }

  /**
   * Only stores the given providers; no dependency is created until get() is called on the
   * returned factory.
   */
  public static ManualModeModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BailOutModel> bailOutModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    return new ManualModeModel_Factory(machineModelProvider, userSettingsModelProvider, machineJogModelProvider, machineStatusModelProvider, bailOutModelProvider, manualModeStateModelProvider);
  }

  public static ManualModeModel newInstance(MachineModel machineModel,
      UserSettingsModel userSettingsModel, MachineJogModel machineJogModel,
      MachineStatusModel machineStatusModel, BailOutModel bailOutModel,
      ManualModeStateModel manualModeStateModel) {
    return new ManualModeModel(machineModel, userSettingsModel, machineJogModel, machineStatusModel, bailOutModel, manualModeStateModel);
  }
}
