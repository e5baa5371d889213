/*
 * Dagger Factory for MachineStatusModel. Each get call resolves the MachineModel provider and
 * constructs a new status model on it, which subscribes to that model's handler right away.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineStatusModel_Factory implements Factory<MachineStatusModel> {
  private final Provider<MachineModel> machineModelProvider;

  public MachineStatusModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineStatusModel get() {
    // The MachineModel is resolved only at this point, not when the factory is created.
    return newInstance(machineModelProvider.get());
  }

  public static MachineStatusModel_Factory create(Provider<MachineModel> machineModelProvider) {
    return new MachineStatusModel_Factory(machineModelProvider);
  }

  public static MachineStatusModel newInstance(MachineModel machineModel) {
    return new MachineStatusModel(machineModel);
  }
}
