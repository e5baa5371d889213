/*
 * Dagger-generated factory that builds ApplicationUpdateModel from three providers. The providers
 * are stored at construction and asked for their values only inside get, which passes them to
 * newInstance. Each call to get therefore constructs a fresh model. Whether the dependencies
 * themselves are shared depends on how the providers are scoped. create and newInstance are static
 * entry points, one for the component code and one for direct construction.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ApplicationUpdateModel_Factory implements Factory<ApplicationUpdateModel> {
  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<PlatformModel> platformModelProvider;

  public ApplicationUpdateModel_Factory(
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<PlatformModel> platformModelProvider) {
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.platformModelProvider = platformModelProvider;
  }

  @Override
  public ApplicationUpdateModel get() {
    return newInstance(
        applicationSettingsModelProvider.get(),
        remoteSettingsModelProvider.get(),
        platformModelProvider.get());
  }

  public static ApplicationUpdateModel_Factory create(
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<PlatformModel> platformModelProvider) {
    return new ApplicationUpdateModel_Factory(
        applicationSettingsModelProvider, remoteSettingsModelProvider, platformModelProvider);
  }

  public static ApplicationUpdateModel newInstance(
      ApplicationSettingsModel applicationSettingsModel,
      RemoteSettingsModel remoteSettingsModel,
      PlatformModel platformModel) {
    return new ApplicationUpdateModel(
        applicationSettingsModel, remoteSettingsModel, platformModel);
  }
}
