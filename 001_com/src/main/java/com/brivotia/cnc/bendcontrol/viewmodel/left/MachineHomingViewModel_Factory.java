/*
 * Dagger factory that builds MachineHomingViewModel from providers for the machine status, homing,
 * machine and busy models. The get method asks all four providers for values and passes them in
 * constructor order to newInstance. The ScopeMetadata names javax.inject.Singleton, which records
 * the class's scope. The factory itself keeps no instance, so any sharing has to come from
 * whatever wraps it.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineHomingModel;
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
public final class MachineHomingViewModel_Factory implements Factory<MachineHomingViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineHomingModel> machineHomingModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public MachineHomingViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineHomingModel> machineHomingModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineHomingModelProvider = machineHomingModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public MachineHomingViewModel get() {
    // Each call asks the providers afresh and builds a new view model from their current values.
    return newInstance(machineStatusModelProvider.get(), machineHomingModelProvider.get(), machineModelProvider.get(), busyModelProvider.get());
  }

  public static MachineHomingViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineHomingModel> machineHomingModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    return new MachineHomingViewModel_Factory(machineStatusModelProvider, machineHomingModelProvider, machineModelProvider, busyModelProvider);
  }

  public static MachineHomingViewModel newInstance(MachineStatusModel machineStatusModel,
      MachineHomingModel machineHomingModel, MachineModel machineModel, BusyModel busyModel) {
    // Bypasses the providers and the singleton scope. Each call creates a separate view model
    // whose homing property stays unbound until initBindings runs.
    return new MachineHomingViewModel(machineStatusModel, machineHomingModel, machineModel, busyModel);
  }
}
