/*
 * Supplies UserSettingsModel instances to the injection framework: get pulls a JsonService from
 * the provider and passes it to the constructor through newInstance. The Singleton scope metadata
 * lets the component hold on to a single model, so settings load from disk once rather than on
 * every injection.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserSettingsModel_Factory implements Factory<UserSettingsModel> {
  private final Provider<JsonService> jsonServiceProvider;

  public UserSettingsModel_Factory(Provider<JsonService> jsonServiceProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public UserSettingsModel get() {
    // Asks the provider for its JsonService on every call; keeping one instance is left to the
    // component's scoping.
    return newInstance(jsonServiceProvider.get());
  }

  public static UserSettingsModel_Factory create(Provider<JsonService> jsonServiceProvider) {
    return new UserSettingsModel_Factory(jsonServiceProvider);
  }

  public static UserSettingsModel newInstance(JsonService jsonService) {
    return new UserSettingsModel(jsonService);
  }
}
