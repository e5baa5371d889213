/*
 * Dagger Factory for RapidOverrideManager that holds one provider per constructor argument and
 * resolves both on every get(), yielding a new manager each time.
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
public final class RapidOverrideManager_Factory implements Factory<RapidOverrideManager> {
  /**
   * Providers are stored rather than their values, so each dependency is looked up at get() time
   * instead of when the factory is built.
   */
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public RapidOverrideManager_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  @Override
  public RapidOverrideManager get() {
    // Java evaluates arguments left to right, so the MachineManager provider is called before the
    // MachineStatusManager provider.
    return newInstance(machineManagerProvider.get(), machineStatusManagerProvider.get());
  }

  public static RapidOverrideManager_Factory create(
      Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new RapidOverrideManager_Factory(machineManagerProvider, machineStatusManagerProvider);
  }

  /**
   * Builds the manager directly from resolved dependencies, bypassing the providers entirely.
   */
  public static RapidOverrideManager newInstance(MachineManager machineManager,
      MachineStatusManager machineStatusManager) {
    return new RapidOverrideManager(machineManager, machineStatusManager);
  }
}
