/*
 * Creates a FirmwareUpdaterService through ServicesModule's provideRemoteFirmwareUpdateService,
 * feeding it a RemoteSettingsModel. get() resolves the settings model from its provider, then
 * calls the static method with module and model. That method rejects a null result. Each get()
 * performs both steps again.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareUpdaterService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Unlike every other factory in this package, the scope metadata here names no scope.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory implements Factory<FirmwareUpdaterService> {
  private final ServicesModule module;

  // Consulted on each get(), so a fresh lookup of the settings model precedes every service
  // construction.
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
      ServicesModule module,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory(module, remoteSettingsModelProvider);
  }

  // Both the method name and the returned type are as the module declares them; a null return
  // becomes a NullPointerException.
  public static FirmwareUpdaterService provideRemoteFirmwareUpdateService(
      ServicesModule instance, RemoteSettingsModel remoteSettingsModel) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteFirmwareUpdateService(remoteSettingsModel));
  }
}
