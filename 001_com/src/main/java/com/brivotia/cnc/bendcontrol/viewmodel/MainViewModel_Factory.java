/*
 * Supplies MainViewModel objects for Dagger by holding providers of SoundModel and MachineModel
 * and, on each get(), fetching one of each and handing them to the constructor via newInstance;
 * create is the static way to build the factory from those two providers.
 */
package com.brivotia.cnc.bendcontrol.viewmodel;

import com.brivotia.cnc.bendcontrol.model.execution.SoundModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SoundModel> soundModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public MainViewModel_Factory(Provider<SoundModel> soundModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.soundModelProvider = soundModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  /**
   * Provider order must match the constructor's parameter order, SoundModel first and MachineModel
   * second, since both go by position into newInstance.
   */
  @Override
  public MainViewModel get() {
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
