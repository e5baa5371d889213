/*
 * Builds FirmwareModel for dependency injection from four providers, one per constructor argument,
 * which are queried on every get(). The values go through newInstance to the constructor. Each new
 * FirmwareModel binds to the given models and subscribes to the update service's success and
 * failure events, so every instance produced adds its own listeners. create only wraps the
 * providers, while newInstance builds directly from ready values.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class FirmwareModel_Factory implements Factory<FirmwareModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<FirmwareUpdateService> firmwareUpdateServiceProvider;

  private final Provider<PlatformModel> platformModelProvider;

  public FirmwareModel_Factory(
      Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider,
      Provider<FirmwareUpdateService> firmwareUpdateServiceProvider,
      Provider<PlatformModel> platformModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.firmwareUpdateServiceProvider = firmwareUpdateServiceProvider;
    this.platformModelProvider = platformModelProvider;
  }

  /**
   * Provider values must follow the FirmwareModel constructor order: machineModel, thcModel,
   * firmwareUpdateService, platformModel.
   */
  @Override
  public FirmwareModel get() {
    return newInstance(
        machineModelProvider.get(),
        thcModelProvider.get(),
        firmwareUpdateServiceProvider.get(),
        platformModelProvider.get());
  }

  public static FirmwareModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider,
      Provider<FirmwareUpdateService> firmwareUpdateServiceProvider,
      Provider<PlatformModel> platformModelProvider) {
    return new FirmwareModel_Factory(
        machineModelProvider, thcModelProvider, firmwareUpdateServiceProvider, platformModelProvider);
  }

  /**
   * Arguments go to the constructor unchanged, with no null checks at this level.
   */
  public static FirmwareModel newInstance(
      MachineModel machineModel,
      ThcModel thcModel,
      FirmwareUpdateService firmwareUpdateService,
      PlatformModel platformModel) {
    return new FirmwareModel(machineModel, thcModel, firmwareUpdateService, platformModel);
  }
}
