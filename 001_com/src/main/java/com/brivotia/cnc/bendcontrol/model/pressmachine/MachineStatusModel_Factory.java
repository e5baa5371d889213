/*
 * Dagger factory that builds MachineStatusModel from a provider of MachineModel, pulling the
 * dependency fresh on each get call; singleton caching is applied by the component, as the scope
 * metadata records.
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
public final class MachineStatusModel_Factory implements Factory<MachineStatusModel> {
  private final Provider<MachineModel> machineModelProvider;

  public MachineStatusModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineStatusModel get() {
    return newInstance(machineModelProvider.get());
  }

  public static MachineStatusModel_Factory create(Provider<MachineModel> machineModelProvider) {
    return new MachineStatusModel_Factory(machineModelProvider);
  }

  /**
   * Constructs directly, so the constructor's bindings and homing subscription run here.
   */
  public static MachineStatusModel newInstance(MachineModel machineModel) {
    return new MachineStatusModel(machineModel);
  }
}
