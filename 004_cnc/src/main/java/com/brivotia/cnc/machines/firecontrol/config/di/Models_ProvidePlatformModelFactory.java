/*
 * Builds a PlatformModel from a MachineModel and a RemoteSettingsModel using
 * Models.providePlatformModel. Both providers are resolved on each get(), the machine first, and
 * no result is kept. The application update and firmware factories in this package each take a
 * PlatformModel provider.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.PlatformModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvidePlatformModelFactory implements Factory<PlatformModel> {
  private final Models module;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  public Models_ProvidePlatformModelFactory(
      Models module,
      Provider<MachineModel> machineModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.module = module;
    this.machineModelProvider = machineModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  /**
   * Resolves the MachineModel before the RemoteSettingsModel, matching the parameter order of
   * providePlatformModel.
   */
  @Override
  public PlatformModel get() {
    return providePlatformModel(
        module, machineModelProvider.get(), remoteSettingsModelProvider.get());
  }

  public static Models_ProvidePlatformModelFactory create(
      Models module,
      Provider<MachineModel> machineModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new Models_ProvidePlatformModelFactory(
        module, machineModelProvider, remoteSettingsModelProvider);
  }

  /**
   * Forwards both arguments to the module. A null return is reported by checkNotNullFromProvides
   * as a NullPointerException.
   */
  public static PlatformModel providePlatformModel(
      Models instance, MachineModel machineModel, RemoteSettingsModel remoteSettingsModel) {
    return Preconditions.checkNotNullFromProvides(
        instance.providePlatformModel(machineModel, remoteSettingsModel));
  }
}
