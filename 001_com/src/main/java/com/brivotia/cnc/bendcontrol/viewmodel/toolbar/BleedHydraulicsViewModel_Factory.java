/*
 * Builds BleedHydraulicsViewModel instances from four providers: machine model, machine status
 * model, bleed hydraulic model and busy model. get draws one value from each provider in that
 * order and passes them to newInstance, which calls the constructor, so every call yields a
 * separate view model. create wraps the four providers in a new factory.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.model.BleedHydraulicModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BleedHydraulicsViewModel_Factory implements Factory<BleedHydraulicsViewModel> {
  /**
   * Each provider is stored unchanged and queried only when get runs, not at construction.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<BleedHydraulicModel> bleedHydraulicModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public BleedHydraulicsViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BleedHydraulicModel> bleedHydraulicModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.bleedHydraulicModelProvider = bleedHydraulicModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public BleedHydraulicsViewModel get() {
    // Arguments are evaluated left to right, so the machine model provider runs first and the busy
    // model provider last.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), bleedHydraulicModelProvider.get(), busyModelProvider.get());
  }

  public static BleedHydraulicsViewModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BleedHydraulicModel> bleedHydraulicModelProvider,
      Provider<BusyModel> busyModelProvider) {
    // Equivalent to the public constructor, offered as a static entry point.
    return new BleedHydraulicsViewModel_Factory(machineModelProvider, machineStatusModelProvider, bleedHydraulicModelProvider, busyModelProvider);
  }

  public static BleedHydraulicsViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, BleedHydraulicModel bleedHydraulicModel,
      BusyModel busyModel) {
    return new BleedHydraulicsViewModel(machineModel, machineStatusModel, bleedHydraulicModel, busyModel);
  }
}
