/*
 * Builds ModuleFirmwareUpdateModel objects for Dagger from five providers: the back gauge model,
 * the platform model, the firmware updater and flasher services and the remote settings model. The
 * constructor and create only store the providers and resolve nothing. Each get call asks every
 * provider for its instance and passes the five results to newInstance, which calls the model's
 * constructor with them in that same order. The Singleton scope recorded in the annotations is not
 * applied inside this class, so every get call here constructs a new model.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareFlasherService;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ModuleFirmwareUpdateModel_Factory implements Factory<ModuleFirmwareUpdateModel> {
  /**
   * Kept as a provider rather than an instance, so the back gauge model is only obtained when get
   * runs; the other four provider fields work the same way.
   */
  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<PlatformModel> platformModelProvider;

  private final Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider;

  private final Provider<FirmwareFlasherService> firmwareFlasherServiceProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  /**
   * Stores the providers as given, without checking them; a null provider only shows up later,
   * when get calls it.
   */
  public ModuleFirmwareUpdateModel_Factory(Provider<BackGaugeModel> backGaugeModelProvider, Provider<PlatformModel> platformModelProvider, Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider, Provider<FirmwareFlasherService> firmwareFlasherServiceProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.platformModelProvider = platformModelProvider;
    this.firmwareUpdaterServiceProvider = firmwareUpdaterServiceProvider;
    this.firmwareFlasherServiceProvider = firmwareFlasherServiceProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public ModuleFirmwareUpdateModel get() {
    // The providers are asked left to right in constructor-parameter order; if one of them throws,
    // get fails before any model is built and the later providers are not asked.
    return newInstance(backGaugeModelProvider.get(), platformModelProvider.get(), firmwareUpdaterServiceProvider.get(), firmwareFlasherServiceProvider.get(), remoteSettingsModelProvider.get());
  }

  public static ModuleFirmwareUpdateModel_Factory create(Provider<BackGaugeModel> backGaugeModelProvider, Provider<PlatformModel> platformModelProvider, Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider, Provider<FirmwareFlasherService> firmwareFlasherServiceProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new ModuleFirmwareUpdateModel_Factory(backGaugeModelProvider, platformModelProvider, firmwareUpdaterServiceProvider, firmwareFlasherServiceProvider, remoteSettingsModelProvider);
  }

  /**
   * Lets a caller that already holds the five dependencies build the model without providers; the
   * arguments go straight to the constructor, so their order must match its parameters.
   */
  public static ModuleFirmwareUpdateModel newInstance(BackGaugeModel backGaugeModel, PlatformModel platformModel, FirmwareUpdaterService firmwareUpdaterService, FirmwareFlasherService firmwareFlasherService, RemoteSettingsModel remoteSettingsModel) {
    return new ModuleFirmwareUpdateModel(backGaugeModel, platformModel, firmwareUpdaterService, firmwareFlasherService, remoteSettingsModel);
  }
}
