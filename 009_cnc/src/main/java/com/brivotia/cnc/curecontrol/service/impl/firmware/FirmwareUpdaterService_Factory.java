/*
 * Builds FirmwareUpdaterService instances for dependency injection. get asks the RemoteSettings
 * provider for a value and passes it to the constructor. Each get call therefore creates a new
 * service. create wraps a provider in a factory, and newInstance builds a service directly from a
 * settings object.
 */
package com.brivotia.cnc.curecontrol.service.impl.firmware;

import com.brivotia.cnc.curecontrol.config.json.RemoteSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirmwareUpdaterService_Factory implements Factory<FirmwareUpdaterService> {
  private final Provider<RemoteSettings> remoteSettingsProvider;

  public FirmwareUpdaterService_Factory(Provider<RemoteSettings> remoteSettingsProvider) {
    this.remoteSettingsProvider = remoteSettingsProvider;
  }

  @Override
  public FirmwareUpdaterService get() {
    // The provider is queried on each call, so the service receives whatever RemoteSettings
    // instance the provider returns at that moment.
    return newInstance(remoteSettingsProvider.get());
  }

  public static FirmwareUpdaterService_Factory create(
      Provider<RemoteSettings> remoteSettingsProvider) {
    return new FirmwareUpdaterService_Factory(remoteSettingsProvider);
  }

  public static FirmwareUpdaterService newInstance(RemoteSettings remoteSettings) {
    return new FirmwareUpdaterService(remoteSettings);
  }
}
