/*
 * Assembles a ThcModel from six parts: two device services, a device finder, a thread manager, the
 * program model and the machine status model. get resolves these from their providers in that
 * order and hands them to Models.provideThcModel, and the static helper rejects a null result. The
 * ThcSettingsModel and ThcStatusModel factories in this package take a Provider<ThcModel>, which
 * is how a ThcModel reaches them.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideThcModelFactory implements Factory<ThcModel> {
  private final Models module;

  private final Provider<ThcService> thcServiceProvider;

  private final Provider<DeviceFinder> deviceFinderProvider;

  private final Provider<ThreadManager> threadManagerProvider;

  private final Provider<CrossfireService> crossfireServiceProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public Models_ProvideThcModelFactory(Models module, Provider<ThcService> thcServiceProvider,
      Provider<DeviceFinder> deviceFinderProvider, Provider<ThreadManager> threadManagerProvider,
      Provider<CrossfireService> crossfireServiceProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.module = module;
    this.thcServiceProvider = thcServiceProvider;
    this.deviceFinderProvider = deviceFinderProvider;
    this.threadManagerProvider = threadManagerProvider;
    this.crossfireServiceProvider = crossfireServiceProvider;
    this.programModelProvider = programModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public ThcModel get() {
    // Every get call asks all six providers again. If the ThcModel must be shared, the sharing has
    // to come from the scoping around this factory or from the providers, not from this class.
    return provideThcModel(module, thcServiceProvider.get(), deviceFinderProvider.get(), threadManagerProvider.get(), crossfireServiceProvider.get(), programModelProvider.get(), machineStatusModelProvider.get());
  }

  public static Models_ProvideThcModelFactory create(Models module,
      Provider<ThcService> thcServiceProvider, Provider<DeviceFinder> deviceFinderProvider,
      Provider<ThreadManager> threadManagerProvider,
      Provider<CrossfireService> crossfireServiceProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    // Stores the providers without calling them, so the device finder and thread manager are not
    // touched until the first get.
    return new Models_ProvideThcModelFactory(module, thcServiceProvider, deviceFinderProvider, threadManagerProvider, crossfireServiceProvider, programModelProvider, machineStatusModelProvider);
  }

  public static ThcModel provideThcModel(Models instance, ThcService thcService,
      DeviceFinder deviceFinder, ThreadManager threadManager,
      CrossfireService crossfireService, ProgramModel programModel,
      MachineStatusModel machineStatusModel) {
    // The module method receives exactly the resolved instances; checkNotNullFromProvides turns a
    // null return into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideThcModel(thcService, deviceFinder, threadManager, crossfireService, programModel, machineStatusModel));
  }
}
