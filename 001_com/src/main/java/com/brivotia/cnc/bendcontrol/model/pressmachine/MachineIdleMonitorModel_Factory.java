/*
 * Supplies MachineIdleMonitorModel to Dagger from providers of the status and machine models,
 * storing them until get constructs a new model through newInstance.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachineIdleMonitorModel_Factory implements Factory<MachineIdleMonitorModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public MachineIdleMonitorModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineIdleMonitorModel get() {
    // Each call builds a new monitor, and every monitor schedules its own timer during
    // construction.
    return newInstance(machineStatusModelProvider.get(), machineModelProvider.get());
  }

  public static MachineIdleMonitorModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new MachineIdleMonitorModel_Factory(machineStatusModelProvider, machineModelProvider);
  }

  public static MachineIdleMonitorModel newInstance(MachineStatusModel machineStatusModel,
      MachineModel machineModel) {
    return new MachineIdleMonitorModel(machineStatusModel, machineModel);
  }
}
