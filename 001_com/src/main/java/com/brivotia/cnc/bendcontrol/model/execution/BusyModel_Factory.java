/*
 * Dagger factory for BusyModel. get resolves the bend program provider and the manual mode
 * provider, then builds a BusyModel from them. create and newInstance offer the same two steps as
 * static calls, for callers that hold providers or resolved objects respectively.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata is empty because BusyModel carries no scope annotation. Each get therefore
 * yields a separate BusyModel, and each one binds its own busy property to the two sources.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BusyModel_Factory implements Factory<BusyModel> {
  private final Provider<BendProgramModel> bendProgramModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  public BusyModel_Factory(Provider<BendProgramModel> bendProgramModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    this.bendProgramModelProvider = bendProgramModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
  }

  @Override
  public BusyModel get() {
    return newInstance(bendProgramModelProvider.get(), manualModeStateModelProvider.get());
  }

  public static BusyModel_Factory create(Provider<BendProgramModel> bendProgramModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    return new BusyModel_Factory(bendProgramModelProvider, manualModeStateModelProvider);
  }

  public static BusyModel newInstance(BendProgramModel bendProgramModel,
      ManualModeStateModel manualModeStateModel) {
    return new BusyModel(bendProgramModel, manualModeStateModel);
  }
}
