/*
 * Dagger factory that builds LocalSettingsModel from providers for its four dependencies:
 * resource, JSON, application settings and shutdown services. create wraps the providers, and get
 * resolves each provider and passes the results to newInstance, which calls the injected
 * constructor.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ShutdownService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class LocalSettingsModel_Factory implements Factory<LocalSettingsModel> {
  private final Provider<ResourceService> resourceServiceProvider;

  private final Provider<JsonService> jsonServiceProvider;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<ShutdownService> shutdownServiceProvider;

  public LocalSettingsModel_Factory(Provider<ResourceService> resourceServiceProvider,
      Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<ShutdownService> shutdownServiceProvider) {
    this.resourceServiceProvider = resourceServiceProvider;
    this.jsonServiceProvider = jsonServiceProvider;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.shutdownServiceProvider = shutdownServiceProvider;
  }

  @Override
  public LocalSettingsModel get() {
    // Each call builds a new model, which loads settings and adds another shutdown subscription;
    // this factory does not cache the instance.
    return newInstance(resourceServiceProvider.get(), jsonServiceProvider.get(), applicationSettingsModelProvider.get(), shutdownServiceProvider.get());
  }

  public static LocalSettingsModel_Factory create(
      Provider<ResourceService> resourceServiceProvider, Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<ShutdownService> shutdownServiceProvider) {
    return new LocalSettingsModel_Factory(resourceServiceProvider, jsonServiceProvider, applicationSettingsModelProvider, shutdownServiceProvider);
  }

  /**
   * Static path that bypasses the providers and passes ready dependencies straight to the
   * constructor.
   */
  public static LocalSettingsModel newInstance(ResourceService resourceService,
      JsonService jsonService, ApplicationSettingsModel applicationSettingsModel,
      ShutdownService shutdownService) {
    return new LocalSettingsModel(resourceService, jsonService, applicationSettingsModel, shutdownService);
  }
}
