/*
 * Dagger factory for MachineBoundsModel, built from providers for the machine model and the
 * machine status model. get resolves both providers and calls the constructor through newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class MachineBoundsModel_Factory implements Factory<MachineBoundsModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public MachineBoundsModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public MachineBoundsModel get() {
    // A new model with its own bindings is created on every call; no instance is kept here.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get());
  }

  public static MachineBoundsModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new MachineBoundsModel_Factory(machineModelProvider, machineStatusModelProvider);
  }

  public static MachineBoundsModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel) {
    return new MachineBoundsModel(machineModel, machineStatusModel);
  }
}
