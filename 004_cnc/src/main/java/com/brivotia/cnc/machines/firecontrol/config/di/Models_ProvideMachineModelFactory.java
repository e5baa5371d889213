/*
 * Creates the MachineModel from five inputs: the device service, a DeviceFinder, a
 * ResourceService, a ThreadManager and a LocalSettingsModel, all handed to
 * Models.provideMachineModel. The providers are held from construction and called only when get()
 * runs. When the LocalSettingsModel provider is the factory in
 * Models_ProvideLocalSettingsModelFactory, that request in turn pulls an ApplicationSettingsModel.
 * Several other factories in this package take MachineModel providers, including those for status,
 * bounds, platform and firmware, so a MachineModel request can sit under many others. This factory
 * itself caches nothing.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideMachineModelFactory implements Factory<MachineModel> {
  /**
   * Performs the actual construction. It is final and assigned only in the constructor.
   */
  private final Models module;

  private final Provider<CrossfireService> crossfireServiceProvider;

  private final Provider<DeviceFinder> deviceFinderProvider;

  private final Provider<ResourceService> resourceServiceProvider;

  private final Provider<ThreadManager> threadManagerProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public Models_ProvideMachineModelFactory(
      Models module,
      Provider<CrossfireService> crossfireServiceProvider,
      Provider<DeviceFinder> deviceFinderProvider,
      Provider<ResourceService> resourceServiceProvider,
      Provider<ThreadManager> threadManagerProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.module = module;
    this.crossfireServiceProvider = crossfireServiceProvider;
    this.deviceFinderProvider = deviceFinderProvider;
    this.resourceServiceProvider = resourceServiceProvider;
    this.threadManagerProvider = threadManagerProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  /**
   * All five providers are queried on every call in parameter order. The LocalSettingsModel
   * provider is asked last, after the device, finder, resource and thread dependencies.
   */
  @Override
  public MachineModel get() {
    return provideMachineModel(
        module,
        crossfireServiceProvider.get(),
        deviceFinderProvider.get(),
        resourceServiceProvider.get(),
        threadManagerProvider.get(),
        localSettingsModelProvider.get());
  }

  /**
   * Same contract as the constructor. The providers must be given in exactly this order, because
   * the types alone do not stop two being swapped where they match.
   */
  public static Models_ProvideMachineModelFactory create(
      Models module,
      Provider<CrossfireService> crossfireServiceProvider,
      Provider<DeviceFinder> deviceFinderProvider,
      Provider<ResourceService> resourceServiceProvider,
      Provider<ThreadManager> threadManagerProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new Models_ProvideMachineModelFactory(
        module,
        crossfireServiceProvider,
        deviceFinderProvider,
        resourceServiceProvider,
        threadManagerProvider,
        localSettingsModelProvider);
  }

  /**
   * Passes the five dependencies through unchanged. checkNotNullFromProvides throws a
   * NullPointerException if the module returns null.
   */
  public static MachineModel provideMachineModel(
      Models instance,
      CrossfireService crossfireService,
      DeviceFinder deviceFinder,
      ResourceService resourceService,
      ThreadManager threadManager,
      LocalSettingsModel localSettingsModel) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMachineModel(
            crossfireService,
            deviceFinder,
            resourceService,
            threadManager,
            localSettingsModel));
  }
}
