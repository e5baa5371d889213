/*
 * Dagger Factory for MachineStatusManager: each get() asks the MachineManager provider for an
 * instance and passes it to the constructor, so every call builds a new manager. The factory
 * caches nothing itself, and the Singleton scope appears here only as the ScopeMetadata value.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachineStatusManager_Factory implements Factory<MachineStatusManager> {
  private final Provider<MachineManager> machineManagerProvider;

  public MachineStatusManager_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public MachineStatusManager get() {
    return newInstance(machineManagerProvider.get());
  }

  public static MachineStatusManager_Factory create(
      Provider<MachineManager> machineManagerProvider) {
    return new MachineStatusManager_Factory(machineManagerProvider);
  }

  /**
   * Static path that builds the manager from an already resolved MachineManager without going
   * through a provider.
   */
  public static MachineStatusManager newInstance(MachineManager machineManager) {
    return new MachineStatusManager(machineManager);
  }
}
