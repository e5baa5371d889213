/*
 * Dagger factory for MachineFirmwareUpdateModel with one provider per constructor argument. Its
 * scope annotation is empty, and get() always calls newInstance. So every request builds a new
 * model, which probes the internet and subscribes reconnect handlers to both firmware services
 * again.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareFlasherService;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineFirmwareUpdateModel_Factory implements Factory<MachineFirmwareUpdateModel> {
  /**
   * Held as providers, not instances, so each get() receives whatever the providers return at that
   * time.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<PlatformModel> platformModelProvider;

  private final Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider;

  private final Provider<FirmwareFlasherService> firmwareFlasherServiceProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  public MachineFirmwareUpdateModel_Factory(Provider<MachineModel> machineModelProvider, Provider<PlatformModel> platformModelProvider, Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider, Provider<FirmwareFlasherService> firmwareFlasherServiceProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.platformModelProvider = platformModelProvider;
    this.firmwareUpdaterServiceProvider = firmwareUpdaterServiceProvider;
    this.firmwareFlasherServiceProvider = firmwareFlasherServiceProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public MachineFirmwareUpdateModel get() {
    // All five providers are resolved on each call, in constructor order. The remote settings
    // model is used only for the constructor's internet probe.
    return newInstance(machineModelProvider.get(), platformModelProvider.get(), firmwareUpdaterServiceProvider.get(), firmwareFlasherServiceProvider.get(), remoteSettingsModelProvider.get());
  }

  /**
   * Keeps the providers without resolving them, so nothing is built until get().
   */
  public static MachineFirmwareUpdateModel_Factory create(Provider<MachineModel> machineModelProvider, Provider<PlatformModel> platformModelProvider, Provider<FirmwareUpdaterService> firmwareUpdaterServiceProvider, Provider<FirmwareFlasherService> firmwareFlasherServiceProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new MachineFirmwareUpdateModel_Factory(machineModelProvider, platformModelProvider, firmwareUpdaterServiceProvider, firmwareFlasherServiceProvider, remoteSettingsModelProvider);
  }

  public static MachineFirmwareUpdateModel newInstance(MachineModel machineModel, PlatformModel platformModel, FirmwareUpdaterService firmwareUpdaterService, FirmwareFlasherService firmwareFlasherService, RemoteSettingsModel remoteSettingsModel) {
    // Runs the constructor directly with ready instances, including its one-time internet probe
    // and event subscriptions.
    return new MachineFirmwareUpdateModel(machineModel, platformModel, firmwareUpdaterService, firmwareFlasherService, remoteSettingsModel);
  }
}
