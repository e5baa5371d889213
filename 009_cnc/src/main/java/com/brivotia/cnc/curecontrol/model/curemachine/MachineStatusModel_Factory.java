/*
 * Dagger factory that builds MachineStatusModel from a MachineModel provider. The scope metadata
 * records the singleton scope, so caching the single instance is left to the component, not to
 * this class.
 */
package com.brivotia.cnc.curecontrol.model.curemachine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachineStatusModel_Factory implements Factory<MachineStatusModel> {
  private final Provider<MachineModel> machineModelProvider;

  public MachineStatusModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineStatusModel get() {
    // Resolves the provider on every call, so each call constructs a new model unless the
    // component caches the result.
    return newInstance(machineModelProvider.get());
  }

  public static MachineStatusModel_Factory create(Provider<MachineModel> machineModelProvider) {
    return new MachineStatusModel_Factory(machineModelProvider);
  }

  public static MachineStatusModel newInstance(MachineModel machineModel) {
    return new MachineStatusModel(machineModel);
  }
}
