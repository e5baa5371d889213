/*
 * Builds LocalSettingsModel for the dependency-injection component and passes in the JsonService
 * it needs. The factory stores a Provider rather than a service, so the service is fetched only
 * when get() runs, once per model built. The Singleton scope recorded on the class is what lets
 * the component keep a single model.
 */
package com.brivotia.cnc.curecontrol.model.settings;

import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class LocalSettingsModel_Factory implements Factory<LocalSettingsModel> {
  private final Provider<JsonService> jsonServiceProvider;

  public LocalSettingsModel_Factory(Provider<JsonService> jsonServiceProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public LocalSettingsModel get() {
    return newInstance(jsonServiceProvider.get());
  }

  public static LocalSettingsModel_Factory create(Provider<JsonService> jsonServiceProvider) {
    return new LocalSettingsModel_Factory(jsonServiceProvider);
  }

  public static LocalSettingsModel newInstance(JsonService jsonService) {
    return new LocalSettingsModel(jsonService);
  }
}
