/*
 * Builds WarningsModel instances for Dagger from five Providers, one for each constructor
 * argument. get() takes a value from every provider and passes them to newInstance, so whether
 * collaborators are shared is up to the providers. create() and newInstance() are static entry
 * points that wrap the constructor and the model constructor.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.PerformanceMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WarningsModel_Factory implements Factory<WarningsModel> {
  // The providers are kept in the same order as the WarningsModel constructor parameters.
  private final Provider<ProgramModel> programModelProvider;

  private final Provider<MachineBoundsModel> machineBoundsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<PerformanceMonitor> performanceMonitorProvider;

  public WarningsModel_Factory(Provider<ProgramModel> programModelProvider,
      Provider<MachineBoundsModel> machineBoundsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<PerformanceMonitor> performanceMonitorProvider) {
    this.programModelProvider = programModelProvider;
    this.machineBoundsModelProvider = machineBoundsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.performanceMonitorProvider = performanceMonitorProvider;
  }

  @Override
  public WarningsModel get() {
    // Every call builds a new WarningsModel, and that model subscribes itself again to whatever
    // collaborators the providers return. Argument order must match the constructor signature.
    return newInstance(programModelProvider.get(), machineBoundsModelProvider.get(), machineStatusModelProvider.get(), machineModelProvider.get(), performanceMonitorProvider.get());
  }

  public static WarningsModel_Factory create(Provider<ProgramModel> programModelProvider,
      Provider<MachineBoundsModel> machineBoundsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<PerformanceMonitor> performanceMonitorProvider) {
    return new WarningsModel_Factory(programModelProvider, machineBoundsModelProvider, machineStatusModelProvider, machineModelProvider, performanceMonitorProvider);
  }

  // Builds the model straight from instances already in hand and skips the providers.
  public static WarningsModel newInstance(ProgramModel programModel,
      MachineBoundsModel machineBoundsModel, MachineStatusModel machineStatusModel,
      MachineModel machineModel, PerformanceMonitor performanceMonitor) {
    return new WarningsModel(programModel, machineBoundsModel, machineStatusModel, machineModel, performanceMonitor);
  }
}
