/*
 * Yields a FirmwareModel by resolving a MachineModel, a ThcModel, a PlatformModel and a
 * FirmwareUpdateService and forwarding them to Models.provideFirmwareModel. The four providers are
 * captured when the factory is constructed, but none is called until get(). Each get() therefore
 * resolves them again and holds no result of its own. The PlatformModel requested here itself
 * needs a MachineModel when its provider is the factory in Models_ProvidePlatformModelFactory.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.machines.firecontrol.model.FirmwareModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.PlatformModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideFirmwareModelFactory implements Factory<FirmwareModel> {
  /**
   * The module that performs construction. It is kept final so every get() targets the same module
   * object.
   */
  private final Models module;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<PlatformModel> platformModelProvider;

  private final Provider<FirmwareUpdateService> firmwareUpdateServiceProvider;

  public Models_ProvideFirmwareModelFactory(
      Models module,
      Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider,
      Provider<PlatformModel> platformModelProvider,
      Provider<FirmwareUpdateService> firmwareUpdateServiceProvider) {
    this.module = module;
    this.machineModelProvider = machineModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.platformModelProvider = platformModelProvider;
    this.firmwareUpdateServiceProvider = firmwareUpdateServiceProvider;
  }

  /**
   * Resolves machine, ThcModel, platform and firmware-update dependencies in that order on every
   * call, then hands them to the static method.
   */
  @Override
  public FirmwareModel get() {
    return provideFirmwareModel(
        module,
        machineModelProvider.get(),
        thcModelProvider.get(),
        platformModelProvider.get(),
        firmwareUpdateServiceProvider.get());
  }

  /**
   * Static factory mirroring the constructor. It adds no validation.
   */
  public static Models_ProvideFirmwareModelFactory create(
      Models module,
      Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider,
      Provider<PlatformModel> platformModelProvider,
      Provider<FirmwareUpdateService> firmwareUpdateServiceProvider) {
    return new Models_ProvideFirmwareModelFactory(
        module,
        machineModelProvider,
        thcModelProvider,
        platformModelProvider,
        firmwareUpdateServiceProvider);
  }

  /**
   * Delegates to the module and rejects a null FirmwareModel with a NullPointerException from
   * checkNotNullFromProvides.
   */
  public static FirmwareModel provideFirmwareModel(
      Models instance,
      MachineModel machineModel,
      ThcModel thcModel,
      PlatformModel platformModel,
      FirmwareUpdateService firmwareUpdateService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideFirmwareModel(
            machineModel, thcModel, platformModel, firmwareUpdateService));
  }
}
