/*
 * Dagger factory for FirmwareUpdaterService that holds a RemoteSettings provider and resolves it
 * on each get(), so which settings instance is used depends on that provider.
 */
package com.brivotia.cnc.bendcontrol.service.impl.firmware;

import com.brivotia.cnc.curecontrol.config.json.RemoteSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirmwareUpdaterService_Factory implements Factory<FirmwareUpdaterService> {
  private final Provider<RemoteSettings> remoteSettingsProvider;

  public FirmwareUpdaterService_Factory(Provider<RemoteSettings> remoteSettingsProvider) {
    this.remoteSettingsProvider = remoteSettingsProvider;
  }

  @Override
  public FirmwareUpdaterService get() {
    return newInstance(remoteSettingsProvider.get());
  }

  /**
   * Returns a new factory per call, unlike the no-argument factories that share one instance,
   * because each factory carries its own provider.
   */
  public static FirmwareUpdaterService_Factory create(Provider<RemoteSettings> remoteSettingsProvider) {
    return new FirmwareUpdaterService_Factory(remoteSettingsProvider);
  }

  public static FirmwareUpdaterService newInstance(RemoteSettings remoteSettings) {
    return new FirmwareUpdaterService(remoteSettings);
  }
}
