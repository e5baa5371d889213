/*
 * Supplies FirmwareUpdateService by taking a RemoteSettingsManager from its provider and passing
 * it to ServicesModule.provideFirmwareUpdateService. The static method lets a caller that already
 * holds a manager skip the provider. Each call builds a new service, so only the component's
 * scoping keeps one instance.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.expcore.services.api.firmware.FirmwareUpdateService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideFirmwareUpdateServiceFactory implements Factory<FirmwareUpdateService> {
  private final ServicesModule module;

  /**
   * The provider is kept and only called inside get(), so the settings manager is requested only
   * when a service is actually built.
   */
  private final Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

  public ServicesModule_ProvideFirmwareUpdateServiceFactory(ServicesModule module,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
    this.module = module;
    this.remoteSettingsManagerProvider = remoteSettingsManagerProvider;
  }

  @Override
  public FirmwareUpdateService get() {
    return provideFirmwareUpdateService(module, remoteSettingsManagerProvider.get());
  }

  public static ServicesModule_ProvideFirmwareUpdateServiceFactory create(ServicesModule module,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
    return new ServicesModule_ProvideFirmwareUpdateServiceFactory(module, remoteSettingsManagerProvider);
  }

  public static FirmwareUpdateService provideFirmwareUpdateService(ServicesModule instance,
      RemoteSettingsManager remoteSettingsManager) {
    // Rejects a null service from the module with NullPointerException, so injection sites never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideFirmwareUpdateService(remoteSettingsManager));
  }
}
