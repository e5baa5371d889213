/*
 * Builds a WarningsModel from the program model, machine bounds, machine status, machine model and
 * a PerformanceMonitor. get resolves those five providers left to right and passes the results,
 * with the Models module, to provideWarningsModel, and the static helper makes a null result fail
 * at once. The constructor and create only store references, so a provider whose target cannot be
 * built yet causes no error until get is called.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.PerformanceMonitor;
import com.brivotia.cnc.machines.firecontrol.model.MachineBoundsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.WarningsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideWarningsModelFactory implements Factory<WarningsModel> {
  private final Models module;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<MachineBoundsModel> machineBoundsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  /**
   * The only dependency from the core services package; all the others are model types from this
   * machine's model package.
   */
  private final Provider<PerformanceMonitor> performanceMonitorProvider;

  public Models_ProvideWarningsModelFactory(Models module,
      Provider<ProgramModel> programModelProvider,
      Provider<MachineBoundsModel> machineBoundsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<PerformanceMonitor> performanceMonitorProvider) {
    this.module = module;
    this.programModelProvider = programModelProvider;
    this.machineBoundsModelProvider = machineBoundsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.performanceMonitorProvider = performanceMonitorProvider;
  }

  @Override
  public WarningsModel get() {
    // The ProgramModel is requested first, so a failure while building it stops the bounds,
    // status, machine and monitor providers from being asked at all.
    return provideWarningsModel(module, programModelProvider.get(), machineBoundsModelProvider.get(), machineStatusModelProvider.get(), machineModelProvider.get(), performanceMonitorProvider.get());
  }

  public static Models_ProvideWarningsModelFactory create(Models module,
      Provider<ProgramModel> programModelProvider,
      Provider<MachineBoundsModel> machineBoundsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<PerformanceMonitor> performanceMonitorProvider) {
    return new Models_ProvideWarningsModelFactory(module, programModelProvider, machineBoundsModelProvider, machineStatusModelProvider, machineModelProvider, performanceMonitorProvider);
  }

  public static WarningsModel provideWarningsModel(Models instance, ProgramModel programModel,
      MachineBoundsModel machineBoundsModel, MachineStatusModel machineStatusModel,
      MachineModel machineModel, PerformanceMonitor performanceMonitor) {
    // If the module method returns null, checkNotNullFromProvides throws, so consumers never
    // receive a null WarningsModel.
    return Preconditions.checkNotNullFromProvides(instance.provideWarningsModel(programModel, machineBoundsModel, machineStatusModel, machineModel, performanceMonitor));
  }
}
