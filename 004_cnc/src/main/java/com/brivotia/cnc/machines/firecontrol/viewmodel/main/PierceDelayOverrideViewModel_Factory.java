/*
 * Builds PierceDelayOverrideViewModel instances for Dagger from three providers: machine, machine
 * status and program models. get resolves each provider and hands the values to the constructor
 * through newInstance, and keeps no instance between calls. The argument order must stay aligned
 * with the constructor.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PierceDelayOverrideViewModel_Factory implements Factory<PierceDelayOverrideViewModel> {
  // Set once by the constructor; each get call reads it again.
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  public PierceDelayOverrideViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.programModelProvider = programModelProvider;
  }

  @Override
  public PierceDelayOverrideViewModel get() {
    // A fresh view model per call; any sharing of the models comes from the providers.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), programModelProvider.get());
  }

  public static PierceDelayOverrideViewModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider) {
    return new PierceDelayOverrideViewModel_Factory(machineModelProvider, machineStatusModelProvider, programModelProvider);
  }

  // Direct construction from resolved models, bypassing the providers.
  public static PierceDelayOverrideViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, ProgramModel programModel) {
    return new PierceDelayOverrideViewModel(machineModel, machineStatusModel, programModel);
  }
}
