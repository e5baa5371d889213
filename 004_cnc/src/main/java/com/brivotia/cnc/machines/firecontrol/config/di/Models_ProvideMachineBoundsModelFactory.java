/*
 * Supplies a MachineBoundsModel built by Models.provideMachineBoundsModel from a MachineModel and
 * a MachineStatusModel. Both are fetched from providers on each get(), with the MachineModel
 * fetched first. When the status provider is the factory in
 * Models_ProvideMachineStatusModelFactory, it needs a MachineModel of its own.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.MachineBoundsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideMachineBoundsModelFactory implements Factory<MachineBoundsModel> {
  private final Models module;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public Models_ProvideMachineBoundsModelFactory(
      Models module,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.module = module;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  /**
   * Fetches the MachineModel, then the MachineStatusModel, and passes both on. A failure in the
   * first provider prevents the second from being asked.
   */
  @Override
  public MachineBoundsModel get() {
    return provideMachineBoundsModel(
        module, machineModelProvider.get(), machineStatusModelProvider.get());
  }

  public static Models_ProvideMachineBoundsModelFactory create(
      Models module,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new Models_ProvideMachineBoundsModelFactory(
        module, machineModelProvider, machineStatusModelProvider);
  }

  /**
   * Null results from the module are turned into a NullPointerException rather than returned to
   * the caller.
   */
  public static MachineBoundsModel provideMachineBoundsModel(
      Models instance, MachineModel machineModel, MachineStatusModel machineStatusModel) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMachineBoundsModel(machineModel, machineStatusModel));
  }
}
