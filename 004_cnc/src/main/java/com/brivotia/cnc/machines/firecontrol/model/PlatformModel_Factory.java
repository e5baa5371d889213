/*
 * Dagger Factory for PlatformModel. It keeps a provider for the machine model and one for the
 * remote settings, and resolves both on each get call to construct a new PlatformModel, which sets
 * up its bindings in its constructor.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlatformModel_Factory implements Factory<PlatformModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  public PlatformModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public PlatformModel get() {
    // The argument order must match the PlatformModel constructor: machine model first, then
    // remote settings.
    return newInstance(machineModelProvider.get(), remoteSettingsModelProvider.get());
  }

  public static PlatformModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    // Static entry point that stores both providers without resolving them.
    return new PlatformModel_Factory(machineModelProvider, remoteSettingsModelProvider);
  }

  public static PlatformModel newInstance(MachineModel machineModel,
      RemoteSettingsModel remoteSettingsModel) {
    // Builds a model from already-resolved dependencies.
    return new PlatformModel(machineModel, remoteSettingsModel);
  }
}
