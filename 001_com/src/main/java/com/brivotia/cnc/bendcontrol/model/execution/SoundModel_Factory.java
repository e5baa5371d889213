/*
 * A Dagger Factory that builds SoundModel from a MachineStatusModel provider and a BailOutModel
 * provider. create stores both providers, and get reads one instance from each and passes them to
 * newInstance. No instance is kept, so each get call creates a new SoundModel with its own state
 * subscription and its own clips.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SoundModel_Factory implements Factory<SoundModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<BailOutModel> bailOutModelProvider;

  public SoundModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.bailOutModelProvider = bailOutModelProvider;
  }

  @Override
  public SoundModel get() {
    // The providers are read in constructor order: status first, then bail-out.
    return newInstance(machineStatusModelProvider.get(), bailOutModelProvider.get());
  }

  public static SoundModel_Factory create(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    return new SoundModel_Factory(machineStatusModelProvider, bailOutModelProvider);
  }

  public static SoundModel newInstance(MachineStatusModel machineStatusModel,
      BailOutModel bailOutModel) {
    return new SoundModel(machineStatusModel, bailOutModel);
  }
}
