/*
 * Dagger factory that creates a new MachineConnectionViewModel from the machine model on each get
 * call; create and newInstance are static shortcuts for building the factory and the view model.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class MachineConnectionViewModel_Factory implements Factory<MachineConnectionViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  public MachineConnectionViewModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineConnectionViewModel get() {
    // Fetches the model anew on each call; initialize is not invoked here.
    return newInstance(machineModelProvider.get());
  }

  public static MachineConnectionViewModel_Factory create(
      Provider<MachineModel> machineModelProvider) {
    return new MachineConnectionViewModel_Factory(machineModelProvider);
  }

  public static MachineConnectionViewModel newInstance(MachineModel machineModel) {
    return new MachineConnectionViewModel(machineModel);
  }
}
