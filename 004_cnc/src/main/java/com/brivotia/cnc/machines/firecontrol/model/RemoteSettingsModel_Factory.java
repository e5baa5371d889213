/*
 * A Dagger Factory that creates RemoteSettingsModel from providers for the JSON service and the
 * application settings model. Every get() call builds a new instance, which loads the settings
 * again.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RemoteSettingsModel_Factory implements Factory<RemoteSettingsModel> {
  private final Provider<JsonService> jsonServiceProvider;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  public RemoteSettingsModel_Factory(Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
  }

  @Override
  public RemoteSettingsModel get() {
    // Both providers are resolved only at this point, and construction performs the settings load.
    return newInstance(jsonServiceProvider.get(), applicationSettingsModelProvider.get());
  }

  public static RemoteSettingsModel_Factory create(Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    return new RemoteSettingsModel_Factory(jsonServiceProvider, applicationSettingsModelProvider);
  }

  /**
   * Arguments follow the constructor order, JSON service first.
   */
  public static RemoteSettingsModel newInstance(JsonService jsonService,
      ApplicationSettingsModel applicationSettingsModel) {
    return new RemoteSettingsModel(jsonService, applicationSettingsModel);
  }
}
