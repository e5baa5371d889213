/*
 * Delivers a MachineStatusModel by asking its provider for a MachineModel and passing it to
 * Models.provideMachineStatusModel. The MachineModel is resolved anew on each get(), and nothing
 * is stored besides the module and that provider.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideMachineStatusModelFactory implements Factory<MachineStatusModel> {
  private final Models module;

  private final Provider<MachineModel> machineModelProvider;

  public Models_ProvideMachineStatusModelFactory(
      Models module, Provider<MachineModel> machineModelProvider) {
    this.module = module;
    this.machineModelProvider = machineModelProvider;
  }

  /**
   * Calls the MachineModel provider once per request. Any failure there propagates before the
   * module is reached.
   */
  @Override
  public MachineStatusModel get() {
    return provideMachineStatusModel(module, machineModelProvider.get());
  }

  public static Models_ProvideMachineStatusModelFactory create(
      Models module, Provider<MachineModel> machineModelProvider) {
    return new Models_ProvideMachineStatusModelFactory(module, machineModelProvider);
  }

  /**
   * Rejects a null status model from the module with a NullPointerException.
   */
  public static MachineStatusModel provideMachineStatusModel(
      Models instance, MachineModel machineModel) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMachineStatusModel(machineModel));
  }
}
