/*
 * A Dagger factory that builds FireControlFirmwareUpdateService from two providers. create only
 * wraps the providers without resolving them. Each get() then pulls a ResourceService and a
 * RemoteSettingsModel from them and passes both to newInstance, which calls the constructor.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.firmware;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class FireControlFirmwareUpdateService_Factory implements Factory<FireControlFirmwareUpdateService> {
  private final Provider<ResourceService> resourceServiceProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  public FireControlFirmwareUpdateService_Factory(Provider<ResourceService> resourceServiceProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.resourceServiceProvider = resourceServiceProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public FireControlFirmwareUpdateService get() {
    // Each call builds a new service; whether the two dependencies are shared between services
    // depends on how their providers are scoped.
    return newInstance(resourceServiceProvider.get(), remoteSettingsModelProvider.get());
  }

  public static FireControlFirmwareUpdateService_Factory create(
      Provider<ResourceService> resourceServiceProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new FireControlFirmwareUpdateService_Factory(resourceServiceProvider, remoteSettingsModelProvider);
  }

  /**
   * Static, so a caller that already holds both dependencies can build the service without a
   * factory.
   */
  public static FireControlFirmwareUpdateService newInstance(ResourceService resourceService,
      RemoteSettingsModel remoteSettingsModel) {
    return new FireControlFirmwareUpdateService(resourceService, remoteSettingsModel);
  }
}
