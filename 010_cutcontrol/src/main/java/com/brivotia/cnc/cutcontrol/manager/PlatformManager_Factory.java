/*
 * Dagger Factory for PlatformManager, with no scope recorded. Each get() or newInstance() call
 * builds a new PlatformManager, and with it a new pair of bindings on the supplied MachineManager
 * and RemoteSettingsManager.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlatformManager_Factory implements Factory<PlatformManager> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

  public PlatformManager_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.remoteSettingsManagerProvider = remoteSettingsManagerProvider;
  }

  @Override
  public PlatformManager get() {
    // Both providers are queried on every call. Whether they return shared instances depends on
    // how those types are bound.
    return newInstance(machineManagerProvider.get(), remoteSettingsManagerProvider.get());
  }

  public static PlatformManager_Factory create(Provider<MachineManager> machineManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
    return new PlatformManager_Factory(machineManagerProvider, remoteSettingsManagerProvider);
  }

  public static PlatformManager newInstance(MachineManager machineManager,
      RemoteSettingsManager remoteSettingsManager) {
    return new PlatformManager(machineManager, remoteSettingsManager);
  }
}
