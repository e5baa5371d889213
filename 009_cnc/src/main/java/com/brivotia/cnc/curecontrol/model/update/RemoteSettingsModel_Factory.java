/*
 * Dagger Factory for RemoteSettingsModel. It keeps providers for JsonService and
 * ApplicationSettings, resolves them in get(), and constructs the model through newInstance.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton scope is only recorded here. Each get() builds a new model, and each new model loads
 * the remote settings again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RemoteSettingsModel_Factory implements Factory<RemoteSettingsModel> {
  private final Provider<JsonService> jsonServiceProvider;

  private final Provider<ApplicationSettings> applicationSettingsProvider;

  public RemoteSettingsModel_Factory(Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  @Override
  public RemoteSettingsModel get() {
    return newInstance(jsonServiceProvider.get(), applicationSettingsProvider.get());
  }

  public static RemoteSettingsModel_Factory create(Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    return new RemoteSettingsModel_Factory(jsonServiceProvider, applicationSettingsProvider);
  }

  /**
   * Constructing the model at once performs the network load and any fallback.
   */
  public static RemoteSettingsModel newInstance(JsonService jsonService,
      ApplicationSettings applicationSettings) {
    return new RemoteSettingsModel(jsonService, applicationSettings);
  }
}
