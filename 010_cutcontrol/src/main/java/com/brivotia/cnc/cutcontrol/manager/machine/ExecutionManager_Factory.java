/*
 * Supplies singleton-scoped ExecutionManager instances to Dagger. It takes a MachineManager and a
 * MachineStatusManager from their providers and passes them to the constructor, which sets up the
 * execution bindings.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope metadata means the component keeps the first instance, so the bindings are
 * set up once.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ExecutionManager_Factory implements Factory<ExecutionManager> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public ExecutionManager_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  @Override
  public ExecutionManager get() {
    // Both providers are queried on each call, in constructor order: machine manager first, then
    // status manager.
    return newInstance(machineManagerProvider.get(), machineStatusManagerProvider.get());
  }

  public static ExecutionManager_Factory create(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new ExecutionManager_Factory(machineManagerProvider, machineStatusManagerProvider);
  }

  // This builds the manager from instances the caller already has, skipping the providers.
  public static ExecutionManager newInstance(MachineManager machineManager,
      MachineStatusManager machineStatusManager) {
    return new ExecutionManager(machineManager, machineStatusManager);
  }
}
