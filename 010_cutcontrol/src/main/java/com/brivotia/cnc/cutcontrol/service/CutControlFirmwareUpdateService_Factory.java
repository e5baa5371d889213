/*
 * Dagger factory that builds CutControlFirmwareUpdateService from a provider of RemoteSettings.
 * create() wraps a provider. get() asks the provider for settings and constructs a new service
 * each time.
 */
package com.brivotia.cnc.cutcontrol.service;

import com.brivotia.cnc.cutcontrol.model.json.RemoteSettings;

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
public final class CutControlFirmwareUpdateService_Factory implements Factory<CutControlFirmwareUpdateService> {
  // Held as a provider rather than a value, so the settings are resolved only when get() runs.
  private final Provider<RemoteSettings> remoteSettingsProvider;

  public CutControlFirmwareUpdateService_Factory(
      Provider<RemoteSettings> remoteSettingsProvider) {
    this.remoteSettingsProvider = remoteSettingsProvider;
  }

  @Override
  public CutControlFirmwareUpdateService get() {
    // No instance is cached, so each call returns a distinct service.
    return newInstance(remoteSettingsProvider.get());
  }

  public static CutControlFirmwareUpdateService_Factory create(
      Provider<RemoteSettings> remoteSettingsProvider) {
    return new CutControlFirmwareUpdateService_Factory(remoteSettingsProvider);
  }

  // Direct construction path, bypassing the provider.
  public static CutControlFirmwareUpdateService newInstance(RemoteSettings remoteSettings) {
    return new CutControlFirmwareUpdateService(remoteSettings);
  }
}
