/*
 * Dagger factory that builds ApplicationSettingsManager from a JsonService provider. get() asks
 * the provider for a service on every call and passes it to newInstance. Each call therefore
 * constructs a new manager, and that manager reloads the settings resource in its constructor. The
 * static create and newInstance let callers build the factory or the manager directly.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationSettingsManager_Factory implements Factory<ApplicationSettingsManager> {
  private final Provider<JsonService> jsonServiceProvider;

  public ApplicationSettingsManager_Factory(Provider<JsonService> jsonServiceProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public ApplicationSettingsManager get() {
    return newInstance(jsonServiceProvider.get());
  }

  public static ApplicationSettingsManager_Factory create(
      Provider<JsonService> jsonServiceProvider) {
    return new ApplicationSettingsManager_Factory(jsonServiceProvider);
  }

  public static ApplicationSettingsManager newInstance(JsonService jsonService) {
    return new ApplicationSettingsManager(jsonService);
  }
}
