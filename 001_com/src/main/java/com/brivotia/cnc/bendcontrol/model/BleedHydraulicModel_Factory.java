/*
 * Supplies BleedHydraulicModel instances through Dagger's Factory interface, keeping one Provider
 * for each constructor argument. get() asks every provider for a value at call time and passes the
 * values, in constructor order, to newInstance, which calls the constructor directly. The static
 * create() wraps a given set of providers in a new factory. The @ScopeMetadata annotation records
 * the Singleton scope, but the factory does not cache: each get() returns a newly built model.
 */
package com.brivotia.cnc.bendcontrol.model;

import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BleedHydraulicModel_Factory implements Factory<BleedHydraulicModel> {
  private final Provider<BailOutModel> bailOutModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public BleedHydraulicModel_Factory(Provider<BailOutModel> bailOutModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.bailOutModelProvider = bailOutModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public BleedHydraulicModel get() {
    // Every call queries all four providers again, so the model receives whatever each provider
    // hands out at that moment.
    return newInstance(bailOutModelProvider.get(), machineJogModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get());
  }

  public static BleedHydraulicModel_Factory create(
      Provider<BailOutModel> bailOutModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new BleedHydraulicModel_Factory(bailOutModelProvider, machineJogModelProvider, machineModelProvider, machineStatusModelProvider);
  }

  /**
   * Argument order must match the BleedHydraulicModel constructor: bail-out, jog, machine, then
   * status model.
   */
  public static BleedHydraulicModel newInstance(BailOutModel bailOutModel,
      MachineJogModel machineJogModel, MachineModel machineModel,
      MachineStatusModel machineStatusModel) {
    return new BleedHydraulicModel(bailOutModel, machineJogModel, machineModel, machineStatusModel);
  }
}
