/*
 * Builds StatisticsManager objects for Dagger injection by pulling a MachiningPlanManager and a
 * MachineStatusManager from their providers and passing both to the StatisticsManager constructor.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope metadata marks StatisticsManager as unscoped, so every call to get() creates a
 * separate instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StatisticsManager_Factory implements Factory<StatisticsManager> {
  private final Provider<MachiningPlanManager> machiningPlanManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public StatisticsManager_Factory(Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.machiningPlanManagerProvider = machiningPlanManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  @Override
  public StatisticsManager get() {
    // Each call asks both providers again, so it uses whatever instances they return at that
    // moment.
    return newInstance(machiningPlanManagerProvider.get(), machineStatusManagerProvider.get());
  }

  public static StatisticsManager_Factory create(
      Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new StatisticsManager_Factory(machiningPlanManagerProvider, machineStatusManagerProvider);
  }

  // This lets callers build a StatisticsManager from ready instances, skipping the providers.
  public static StatisticsManager newInstance(MachiningPlanManager machiningPlanManager,
      MachineStatusManager machineStatusManager) {
    return new StatisticsManager(machiningPlanManager, machineStatusManager);
  }
}
