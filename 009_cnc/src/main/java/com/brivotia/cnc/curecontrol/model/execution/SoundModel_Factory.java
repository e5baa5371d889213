/*
 * Dagger factory that creates SoundModel by passing it a MachineStatusModel taken from a provider.
 * Each call to get builds a new instance. The scope metadata marks the type as a singleton, so the
 * component is responsible for reusing that instance.
 */
package com.brivotia.cnc.curecontrol.model.execution;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SoundModel_Factory implements Factory<SoundModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public SoundModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public SoundModel get() {
    // The dependency is requested only when get runs, not when the factory is constructed, so
    // creating it is deferred until first use.
    return newInstance(machineStatusModelProvider.get());
  }

  public static SoundModel_Factory create(Provider<MachineStatusModel> machineStatusModelProvider) {
    return new SoundModel_Factory(machineStatusModelProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold a MachineStatusModel.
   */
  public static SoundModel newInstance(MachineStatusModel machineStatusModel) {
    return new SoundModel(machineStatusModel);
  }
}
