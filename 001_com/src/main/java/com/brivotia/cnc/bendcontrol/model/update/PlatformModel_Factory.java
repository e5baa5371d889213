/*
 * Supplies PlatformModel objects to Dagger from providers of the machine model and the remote
 * settings model. Each get call resolves both providers and passes the results to newInstance,
 * which runs the PlatformModel constructor and, with it, that model's binding setup. Nothing is
 * cached in this class, so every get call builds a new model with its own bindings.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PlatformModel_Factory implements Factory<PlatformModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  public PlatformModel_Factory(Provider<MachineModel> machineModelProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public PlatformModel get() {
    // The machine model is obtained before the remote settings model; a provider that throws stops
    // get before any model exists.
    return newInstance(machineModelProvider.get(), remoteSettingsModelProvider.get());
  }

  public static PlatformModel_Factory create(Provider<MachineModel> machineModelProvider, Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new PlatformModel_Factory(machineModelProvider, remoteSettingsModelProvider);
  }

  public static PlatformModel newInstance(MachineModel machineModel, RemoteSettingsModel remoteSettingsModel) {
    return new PlatformModel(machineModel, remoteSettingsModel);
  }
}
