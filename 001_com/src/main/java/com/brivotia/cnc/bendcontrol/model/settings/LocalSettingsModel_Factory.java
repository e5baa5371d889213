/*
 * Dagger factory for LocalSettingsModel: create wraps a JsonService provider, and get or
 * newInstance call the constructor, which loads and validates the settings file at once. Each get
 * builds a new model; sharing one instance is left to the Singleton scope recorded in
 * ScopeMetadata.
 */
package com.brivotia.cnc.bendcontrol.model.settings;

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
    // Takes a fresh JsonService from the provider on every call.
    return newInstance(jsonServiceProvider.get());
  }

  public static LocalSettingsModel_Factory create(Provider<JsonService> jsonServiceProvider) {
    return new LocalSettingsModel_Factory(jsonServiceProvider);
  }

  public static LocalSettingsModel newInstance(JsonService jsonService) {
    return new LocalSettingsModel(jsonService);
  }
}
