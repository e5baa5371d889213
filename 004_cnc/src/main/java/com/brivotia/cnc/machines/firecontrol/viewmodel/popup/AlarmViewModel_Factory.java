/*
 * Dagger factory for AlarmViewModel. It keeps a MachineModel provider, and get resolves that
 * provider and builds a fresh view model through the static newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmViewModel_Factory implements Factory<AlarmViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  public AlarmViewModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public AlarmViewModel get() {
    return newInstance(machineModelProvider.get());
  }

  public static AlarmViewModel_Factory create(Provider<MachineModel> machineModelProvider) {
    return new AlarmViewModel_Factory(machineModelProvider);
  }

  // Skips the provider, so the caller supplies the exact MachineModel instance the view model will
  // use.
  public static AlarmViewModel newInstance(MachineModel machineModel) {
    return new AlarmViewModel(machineModel);
  }
}
