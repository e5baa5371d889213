/*
 * Supplies the FirmwareUpdaterService that ServicesModule builds from a RemoteSettingsModel.
 * Unlike the factories beside it, its scope annotation is empty, so the binding is unscoped. Each
 * get() resolves the settings model and calls the module afresh.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory implements Factory<FirmwareUpdaterService> {
  private final ServicesModule module;

  /**
   * Resolved on every get(), not once at construction, so the settings instance used is whatever
   * the provider returns at that moment.
   */
  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  public ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory(ServicesModule module,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.module = module;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public FirmwareUpdaterService get() {
    return provideRemoteFirmwareUpdateService(module, remoteSettingsModelProvider.get());
  }

  public static ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory create(
      ServicesModule module, Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory(module, remoteSettingsModelProvider);
  }

  public static FirmwareUpdaterService provideRemoteFirmwareUpdateService(ServicesModule module,
      RemoteSettingsModel remoteSettingsModel) {
    // Throws NullPointerException if the module returns null for the service.
    return Preconditions.checkNotNullFromProvides(module.provideRemoteFirmwareUpdateService(remoteSettingsModel));
  }
}
