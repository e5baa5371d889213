/*
 * Dagger Factory for RemoteSettingsManager, with no scope recorded. Each get() or newInstance()
 * call constructs a new manager. Its constructor loads the settings, so every call repeats that
 * load and throws if the settings URL is malformed.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemoteSettingsManager_Factory implements Factory<RemoteSettingsManager> {
  private final Provider<JsonService> jsonServiceProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  public RemoteSettingsManager_Factory(Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
  }

  @Override
  public RemoteSettingsManager get() {
    // Providers are queried in constructor order, the JSON service first.
    return newInstance(jsonServiceProvider.get(), applicationSettingsManagerProvider.get());
  }

  public static RemoteSettingsManager_Factory create(Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    return new RemoteSettingsManager_Factory(jsonServiceProvider, applicationSettingsManagerProvider);
  }

  public static RemoteSettingsManager newInstance(JsonService jsonService,
      ApplicationSettingsManager applicationSettingsManager) {
    return new RemoteSettingsManager(jsonService, applicationSettingsManager);
  }
}
