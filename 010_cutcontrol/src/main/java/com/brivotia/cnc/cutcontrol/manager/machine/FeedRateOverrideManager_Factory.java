/*
 * Supplies singleton-scoped FeedRateOverrideManager instances to Dagger. It takes a MachineManager
 * and a MachineStatusManager from their providers and passes them to the constructor, which binds
 * the override value and its step flags.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope metadata means the component keeps the first instance, so every user shares
 * the same override bindings.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FeedRateOverrideManager_Factory implements Factory<FeedRateOverrideManager> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public FeedRateOverrideManager_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  @Override
  public FeedRateOverrideManager get() {
    // The machine manager comes before the status manager, matching the constructor parameters.
    return newInstance(machineManagerProvider.get(), machineStatusManagerProvider.get());
  }

  public static FeedRateOverrideManager_Factory create(
      Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new FeedRateOverrideManager_Factory(machineManagerProvider, machineStatusManagerProvider);
  }

  public static FeedRateOverrideManager newInstance(MachineManager machineManager,
      MachineStatusManager machineStatusManager) {
    // This builds the manager from existing instances; its override binding is set up inside the
    // constructor.
    return new FeedRateOverrideManager(machineManager, machineStatusManager);
  }
}
