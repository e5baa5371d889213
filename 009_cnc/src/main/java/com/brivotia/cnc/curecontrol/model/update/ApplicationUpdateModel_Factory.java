/*
 * Dagger Factory that builds ApplicationUpdateModel from four Providers. The constructor and
 * create only store the providers, so no dependency is resolved until get() runs. get() then pulls
 * one value from each provider and passes them to newInstance in constructor order.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.service.impl.SoftwareUpdateService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The annotation only records the class's singleton scope. This factory caches nothing, so each
 * get() call constructs a new model and rebuilds its bindings.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationUpdateModel_Factory implements Factory<ApplicationUpdateModel> {
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<SoftwareUpdateService> softwareUpdateServiceProvider;

  private final Provider<PlatformModel> platformModelProvider;

  /**
   * The providers are stored as given, without checks.
   */
  public ApplicationUpdateModel_Factory(
      Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<SoftwareUpdateService> softwareUpdateServiceProvider,
      Provider<PlatformModel> platformModelProvider) {
    this.applicationSettingsProvider = applicationSettingsProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.softwareUpdateServiceProvider = softwareUpdateServiceProvider;
    this.platformModelProvider = platformModelProvider;
  }

  @Override
  public ApplicationUpdateModel get() {
    // Calls each provider once, in this order: settings, remote settings, software update service,
    // platform. The order must match the constructor's parameters.
    return newInstance(applicationSettingsProvider.get(), remoteSettingsModelProvider.get(), softwareUpdateServiceProvider.get(), platformModelProvider.get());
  }

  public static ApplicationUpdateModel_Factory create(
      Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<SoftwareUpdateService> softwareUpdateServiceProvider,
      Provider<PlatformModel> platformModelProvider) {
    return new ApplicationUpdateModel_Factory(applicationSettingsProvider, remoteSettingsModelProvider, softwareUpdateServiceProvider, platformModelProvider);
  }

  /**
   * Builds the model directly from ready values, with no provider involved.
   */
  public static ApplicationUpdateModel newInstance(ApplicationSettings applicationSettings,
      RemoteSettingsModel remoteSettingsModel, SoftwareUpdateService softwareUpdateService,
      PlatformModel platformModel) {
    return new ApplicationUpdateModel(applicationSettings, remoteSettingsModel, softwareUpdateService, platformModel);
  }
}
