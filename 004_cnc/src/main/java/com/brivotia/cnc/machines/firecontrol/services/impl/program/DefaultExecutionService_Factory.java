/*
 * Builds DefaultExecutionService for Dagger: get asks the ThcService and CrossfireService
 * providers for instances and passes them to the constructor, so every get creates a new service
 * with its own executor thread.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DefaultExecutionService_Factory implements Factory<DefaultExecutionService> {
  private final Provider<ThcService> thcServiceProvider;

  private final Provider<CrossfireService> machineServiceProvider;

  public DefaultExecutionService_Factory(Provider<ThcService> thcServiceProvider,
      Provider<CrossfireService> machineServiceProvider) {
    this.thcServiceProvider = thcServiceProvider;
    this.machineServiceProvider = machineServiceProvider;
  }

  @Override
  public DefaultExecutionService get() {
    // Both providers are asked again on each call, so whether the services are shared depends on
    // how the providers are scoped.
    return newInstance(thcServiceProvider.get(), machineServiceProvider.get());
  }

  public static DefaultExecutionService_Factory create(Provider<ThcService> thcServiceProvider,
      Provider<CrossfireService> machineServiceProvider) {
    return new DefaultExecutionService_Factory(thcServiceProvider, machineServiceProvider);
  }

  /**
   * Builds the service from instances already at hand, without providers.
   */
  public static DefaultExecutionService newInstance(ThcService thcService,
      CrossfireService machineService) {
    return new DefaultExecutionService(thcService, machineService);
  }
}
