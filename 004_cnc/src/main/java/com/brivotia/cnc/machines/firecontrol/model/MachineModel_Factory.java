/*
 * Dagger Factory that builds MachineModel instances. It holds one Provider for each constructor
 * dependency. Each get call pulls a value from every provider and passes them, in constructor
 * order, to newInstance, so each call constructs a new MachineModel, which in turn sets up its own
 * bindings and subscriptions.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineModel_Factory implements Factory<MachineModel> {
  // The providers are stored without being called, so dependencies are only resolved when get
  // runs.
  private final Provider<CrossfireService> crossfireServiceProvider;

  private final Provider<DeviceFinder> deviceFinderProvider;

  private final Provider<ThreadManager> threadManagerProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ResourceService> resourceServiceProvider;

  public MachineModel_Factory(Provider<CrossfireService> crossfireServiceProvider,
      Provider<DeviceFinder> deviceFinderProvider, Provider<ThreadManager> threadManagerProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ResourceService> resourceServiceProvider) {
    this.crossfireServiceProvider = crossfireServiceProvider;
    this.deviceFinderProvider = deviceFinderProvider;
    this.threadManagerProvider = threadManagerProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.resourceServiceProvider = resourceServiceProvider;
  }

  @Override
  public MachineModel get() {
    // The argument order must match the MachineModel constructor: crossfire service, device
    // finder, thread manager, local settings, resources.
    return newInstance(crossfireServiceProvider.get(), deviceFinderProvider.get(), threadManagerProvider.get(), localSettingsModelProvider.get(), resourceServiceProvider.get());
  }

  // Static entry point that wraps the five providers without resolving any of them.
  public static MachineModel_Factory create(Provider<CrossfireService> crossfireServiceProvider,
      Provider<DeviceFinder> deviceFinderProvider, Provider<ThreadManager> threadManagerProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ResourceService> resourceServiceProvider) {
    return new MachineModel_Factory(crossfireServiceProvider, deviceFinderProvider, threadManagerProvider, localSettingsModelProvider, resourceServiceProvider);
  }

  // Builds a model directly from already-resolved dependencies, skipping the providers.
  public static MachineModel newInstance(CrossfireService crossfireService, DeviceFinder deviceFinder,
      ThreadManager threadManager, LocalSettingsModel localSettingsModel,
      ResourceService resourceService) {
    return new MachineModel(crossfireService, deviceFinder, threadManager, localSettingsModel, resourceService);
  }
}
