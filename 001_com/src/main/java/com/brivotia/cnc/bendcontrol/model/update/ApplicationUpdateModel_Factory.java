/*
 * Dagger factory for ApplicationUpdateModel that holds one provider per constructor argument and
 * builds a new model from them in get(). newInstance builds one from ready instances without
 * providers. The singleton scope annotation matches the class's @Singleton. The factory itself
 * caches nothing, so each get() resolves all four providers and runs the constructor, with its
 * bindings, again.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.service.impl.SoftwareUpdateService;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationUpdateModel_Factory implements Factory<ApplicationUpdateModel> {
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<SoftwareUpdateService> softwareUpdateServiceProvider;

  private final Provider<PlatformModel> platformModelProvider;

  public ApplicationUpdateModel_Factory(Provider<ApplicationSettings> applicationSettingsProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider, Provider<SoftwareUpdateService> softwareUpdateServiceProvider, Provider<PlatformModel> platformModelProvider) {
    this.applicationSettingsProvider = applicationSettingsProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.softwareUpdateServiceProvider = softwareUpdateServiceProvider;
    this.platformModelProvider = platformModelProvider;
  }

  @Override
  public ApplicationUpdateModel get() {
    // Providers are resolved in constructor order: settings, remote settings, update service, then
    // platform model.
    return newInstance(applicationSettingsProvider.get(), remoteSettingsModelProvider.get(), softwareUpdateServiceProvider.get(), platformModelProvider.get());
  }

  /**
   * Static equivalent of the constructor; it keeps the providers without resolving them.
   */
  public static ApplicationUpdateModel_Factory create(Provider<ApplicationSettings> applicationSettingsProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider, Provider<SoftwareUpdateService> softwareUpdateServiceProvider, Provider<PlatformModel> platformModelProvider) {
    return new ApplicationUpdateModel_Factory(applicationSettingsProvider, remoteSettingsModelProvider, softwareUpdateServiceProvider, platformModelProvider);
  }

  public static ApplicationUpdateModel newInstance(ApplicationSettings applicationSettings, RemoteSettingsModel remoteSettingsModel, SoftwareUpdateService softwareUpdateService, PlatformModel platformModel) {
    // Builds the model directly; its bindings to the platform model and the remote jar map are set
    // up inside this call.
    return new ApplicationUpdateModel(applicationSettings, remoteSettingsModel, softwareUpdateService, platformModel);
  }
}
