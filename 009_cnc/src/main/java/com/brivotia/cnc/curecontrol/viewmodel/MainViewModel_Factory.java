/*
 * Builds MainViewModel instances for injection from two providers, one for SoundModel and one for
 * MachineModel. Each get() call asks both providers for a value and passes them to the
 * constructor. The static create method turns the providers into a new factory, while newInstance
 * takes objects the caller already has and skips the providers.
 */
package com.brivotia.cnc.curecontrol.viewmodel;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.SoundModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SoundModel> soundModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public MainViewModel_Factory(Provider<SoundModel> soundModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.soundModelProvider = soundModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MainViewModel get() {
    // The sound model goes first and the machine model second, matching the order of the
    // constructor's parameters.
    return newInstance(soundModelProvider.get(), machineModelProvider.get());
  }

  public static MainViewModel_Factory create(Provider<SoundModel> soundModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new MainViewModel_Factory(soundModelProvider, machineModelProvider);
  }

  public static MainViewModel newInstance(SoundModel soundModel, MachineModel machineModel) {
    return new MainViewModel(soundModel, machineModel);
  }
}
