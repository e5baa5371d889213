/*
 * Dagger Factory for MachineFirmwareUpdateModel. It stores five Providers and resolves them only
 * when get() runs. get() passes one value from each to newInstance in constructor order, and
 * newInstance calls the @Inject constructor.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareFlasherService;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareUpdaterService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope marks the model as unscoped. Each get() builds a new model, which repeats the
 * internet check and subscribes to both firmware services again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineFirmwareUpdateModel_Factory implements Factory<MachineFirmwareUpdateModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<PlatformModel> platformModelProvider;

  private final Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider;

  private final Provider<FirmwareFlasherService> firmwareFlasherServiceProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  /**
   * Only stores the providers; no dependency is touched here.
   */
  public MachineFirmwareUpdateModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<PlatformModel> platformModelProvider,
      Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider,
      Provider<FirmwareFlasherService> firmwareFlasherServiceProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.platformModelProvider = platformModelProvider;
    this.firmwareUpdaterServiceProvider = firmwareUpdaterServiceProvider;
    this.firmwareFlasherServiceProvider = firmwareFlasherServiceProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public MachineFirmwareUpdateModel get() {
    // Provider order is machine model, platform model, updater, flasher, remote settings, matching
    // the constructor's parameters.
    return newInstance(machineModelProvider.get(), platformModelProvider.get(), firmwareUpdaterServiceProvider.get(), firmwareFlasherServiceProvider.get(), remoteSettingsModelProvider.get());
  }

  public static MachineFirmwareUpdateModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<PlatformModel> platformModelProvider,
      Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider,
      Provider<FirmwareFlasherService> firmwareFlasherServiceProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new MachineFirmwareUpdateModel_Factory(machineModelProvider, platformModelProvider, firmwareUpdaterServiceProvider, firmwareFlasherServiceProvider, remoteSettingsModelProvider);
  }

  /**
   * Builds the model from ready values, so its constructor runs at once, including the blocking
   * internet check.
   */
  public static MachineFirmwareUpdateModel newInstance(MachineModel machineModel,
      PlatformModel platformModel, FirmwareUpdaterService firmwareUpdaterService,
      FirmwareFlasherService firmwareFlasherService, RemoteSettingsModel remoteSettingsModel) {
    return new MachineFirmwareUpdateModel(machineModel, platformModel, firmwareUpdaterService, firmwareFlasherService, remoteSettingsModel);
  }
}
