/*
 * Dagger factory for DwellTimerModel. get resolves the user settings provider and the machine
 * status provider and builds a model from them. Its constructor binds the dwell duration property
 * to the user setting at once. create wraps providers in a new factory, and newInstance builds
 * from resolved objects.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope appears only as metadata here. Each get builds a new model with its own
 * property binding, so one shared timer depends on the wrapper around this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DwellTimerModel_Factory implements Factory<DwellTimerModel> {
  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public DwellTimerModel_Factory(Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public DwellTimerModel get() {
    // Resolves both providers on every call, in the order the constructor expects: user settings
    // first, then machine status.
    return newInstance(userSettingsModelProvider.get(), machineStatusModelProvider.get());
  }

  public static DwellTimerModel_Factory create(
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new DwellTimerModel_Factory(userSettingsModelProvider, machineStatusModelProvider);
  }

  public static DwellTimerModel newInstance(UserSettingsModel userSettingsModel,
      MachineStatusModel machineStatusModel) {
    return new DwellTimerModel(userSettingsModel, machineStatusModel);
  }
}
