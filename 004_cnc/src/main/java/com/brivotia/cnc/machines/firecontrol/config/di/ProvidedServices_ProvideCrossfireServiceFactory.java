/*
 * Creates the CrossfireService for Dagger by passing a DeviceHandlerFactory and a ResourceService,
 * both taken from providers, to ProvidedServices.provideCrossfireService. This factory holds no
 * instance itself; every get() resolves both dependencies and calls the module method again.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ProvidedServices_ProvideCrossfireServiceFactory
    implements Factory<CrossfireService> {
  private final ProvidedServices module;

  private final Provider<DeviceHandlerFactory> handlerFactoryProvider;

  private final Provider<ResourceService> resourceServiceProvider;

  public ProvidedServices_ProvideCrossfireServiceFactory(
      ProvidedServices module,
      Provider<DeviceHandlerFactory> handlerFactoryProvider,
      Provider<ResourceService> resourceServiceProvider) {
    this.module = module;
    this.handlerFactoryProvider = handlerFactoryProvider;
    this.resourceServiceProvider = resourceServiceProvider;
  }

  @Override
  public CrossfireService get() {
    // The handler factory is requested before the resource service, matching the order of the
    // module method's parameters.
    return provideCrossfireService(
        module, handlerFactoryProvider.get(), resourceServiceProvider.get());
  }

  public static ProvidedServices_ProvideCrossfireServiceFactory create(
      ProvidedServices module,
      Provider<DeviceHandlerFactory> handlerFactoryProvider,
      Provider<ResourceService> resourceServiceProvider) {
    return new ProvidedServices_ProvideCrossfireServiceFactory(
        module, handlerFactoryProvider, resourceServiceProvider);
  }

  public static CrossfireService provideCrossfireService(
      ProvidedServices instance,
      DeviceHandlerFactory handlerFactory,
      ResourceService resourceService) {
    // A null service from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideCrossfireService(handlerFactory, resourceService));
  }
}
