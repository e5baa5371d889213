/*
 * Lets Dagger construct SpindleOverrideManager: get() resolves the machine-manager and
 * status-manager providers and passes both to the constructor through newInstance.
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
public final class SpindleOverrideManager_Factory implements Factory<SpindleOverrideManager> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public SpindleOverrideManager_Factory(
      Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  /**
   * No caching happens here; every call asks both providers and returns a new manager, even though
   * the scope metadata names Singleton.
   */
  @Override
  public SpindleOverrideManager get() {
    return newInstance(machineManagerProvider.get(), machineStatusManagerProvider.get());
  }

  public static SpindleOverrideManager_Factory create(
      Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new SpindleOverrideManager_Factory(machineManagerProvider, machineStatusManagerProvider);
  }

  /**
   * Arguments go to the constructor in the same order, machine manager first; swapping them would
   * not compile since the two types differ.
   */
  public static SpindleOverrideManager newInstance(
      MachineManager machineManager, MachineStatusManager machineStatusManager) {
    return new SpindleOverrideManager(machineManager, machineStatusManager);
  }
}
