/*
 * Supplies MachineEepromSettingsModel to Dagger from a single MachineModel provider, constructing
 * a new model on each get call.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachineEepromSettingsModel_Factory implements Factory<MachineEepromSettingsModel> {
  private final Provider<MachineModel> machineModelProvider;

  public MachineEepromSettingsModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineEepromSettingsModel get() {
    // The MachineModel is resolved only here, and the new model binds to that model's settings
    // property during construction.
    return newInstance(machineModelProvider.get());
  }

  public static MachineEepromSettingsModel_Factory create(
      Provider<MachineModel> machineModelProvider) {
    return new MachineEepromSettingsModel_Factory(machineModelProvider);
  }

  public static MachineEepromSettingsModel newInstance(MachineModel machineModel) {
    return new MachineEepromSettingsModel(machineModel);
  }
}
