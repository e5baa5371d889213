/*
 * Dagger Factory for PlatformModel. It stores providers for MachineModel and RemoteSettingsModel
 * and resolves them only in get(), then passes them to newInstance in constructor order.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The annotation records singleton scope, but get() itself caches nothing and builds a new model
 * on each call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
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
    // Each call resolves both providers once and constructs a PlatformModel, which binds at once
    // to the machine.
    return newInstance(machineModelProvider.get(), remoteSettingsModelProvider.get());
  }

  public static PlatformModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new PlatformModel_Factory(machineModelProvider, remoteSettingsModelProvider);
  }

  public static PlatformModel newInstance(MachineModel machineModel,
      RemoteSettingsModel remoteSettingsModel) {
    return new PlatformModel(machineModel, remoteSettingsModel);
  }
}
