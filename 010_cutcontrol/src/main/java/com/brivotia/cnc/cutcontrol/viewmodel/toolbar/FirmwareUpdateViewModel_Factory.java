/*
 * Builds FirmwareUpdateViewModel instances for the dependency injection framework from three
 * stored providers: firmware update manager, remote settings manager and machine manager. Each
 * get() call pulls one value from each provider in that order and passes them to newInstance,
 * which runs the constructor, so every call yields a new view model. The static create method
 * wraps given providers in a new factory.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.FirmwareUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirmwareUpdateViewModel_Factory implements Factory<FirmwareUpdateViewModel> {
  private final Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider;

  private final Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  public FirmwareUpdateViewModel_Factory(
      Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    this.firmwareUpdateManagerProvider = firmwareUpdateManagerProvider;
    this.remoteSettingsManagerProvider = remoteSettingsManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public FirmwareUpdateViewModel get() {
    // The returned view model has not yet subscribed to progress events. Its initialize method
    // must still run before its progress and step properties update.
    return newInstance(firmwareUpdateManagerProvider.get(), remoteSettingsManagerProvider.get(), machineManagerProvider.get());
  }

  public static FirmwareUpdateViewModel_Factory create(
      Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    return new FirmwareUpdateViewModel_Factory(firmwareUpdateManagerProvider, remoteSettingsManagerProvider, machineManagerProvider);
  }

  public static FirmwareUpdateViewModel newInstance(FirmwareUpdateManager firmwareUpdateManager,
      RemoteSettingsManager remoteSettingsManager, MachineManager machineManager) {
    return new FirmwareUpdateViewModel(firmwareUpdateManager, remoteSettingsManager, machineManager);
  }
}
