/*
 * Dagger Factory for SendToFrontManager that stores a provider for each of the three constructor
 * arguments. It resolves all three on every get(), so each call builds a new manager.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SendToFrontManager_Factory implements Factory<SendToFrontManager> {
  /**
   * Providers are kept rather than resolved instances, so no dependency is looked up until get()
   * runs.
   */
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  public SendToFrontManager_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public SendToFrontManager get() {
    // Arguments are resolved in constructor order (machine manager, status manager, then settings
    // manager) because Java evaluates them left to right.
    return newInstance(
        machineManagerProvider.get(),
        machineStatusManagerProvider.get(),
        localSettingsManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same three providers in the same
   * order.
   */
  public static SendToFrontManager_Factory create(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new SendToFrontManager_Factory(machineManagerProvider, machineStatusManagerProvider,
        localSettingsManagerProvider);
  }

  /**
   * Builds the manager from already resolved dependencies without touching any provider.
   */
  public static SendToFrontManager newInstance(MachineManager machineManager,
      MachineStatusManager machineStatusManager, LocalSettingsManager localSettingsManager) {
    return new SendToFrontManager(machineManager, machineStatusManager, localSettingsManager);
  }
}
