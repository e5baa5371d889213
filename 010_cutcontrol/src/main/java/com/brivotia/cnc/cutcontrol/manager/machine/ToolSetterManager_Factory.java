/*
 * Builds ToolSetterManager for Dagger from five providers, one per constructor dependency.
 * create() wraps the providers in a factory, get() resolves them on demand, and newInstance()
 * takes already resolved managers for callers that construct the manager directly.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton is recorded as scope metadata only; nothing in this class keeps the manager it
 * returns.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ToolSetterManager_Factory implements Factory<ToolSetterManager> {
  private final Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<DistanceToLimitsManager> distanceToLimitsManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  /**
   * Holds the providers without calling them, so constructing the factory resolves no dependency;
   * resolution waits until get().
   */
  public ToolSetterManager_Factory(
      Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<DistanceToLimitsManager> distanceToLimitsManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.toolSetterSettingsManagerProvider = toolSetterSettingsManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.distanceToLimitsManagerProvider = distanceToLimitsManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  @Override
  public ToolSetterManager get() {
    // Each call resolves all five providers and builds a new manager, so a provider that throws
    // here makes get() fail before any constructor runs.
    return newInstance(
        toolSetterSettingsManagerProvider.get(),
        machineManagerProvider.get(),
        coordinateSystemManagerProvider.get(),
        distanceToLimitsManagerProvider.get(),
        machineStatusManagerProvider.get());
  }

  public static ToolSetterManager_Factory create(
      Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<DistanceToLimitsManager> distanceToLimitsManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new ToolSetterManager_Factory(
        toolSetterSettingsManagerProvider,
        machineManagerProvider,
        coordinateSystemManagerProvider,
        distanceToLimitsManagerProvider,
        machineStatusManagerProvider);
  }

  /**
   * Kept in the same order as ToolSetterManager's constructor parameters, settings manager first
   * and status manager last; since each has a distinct type, a mismatch shows up at compile time.
   */
  public static ToolSetterManager newInstance(
      ToolSetterSettingsManager toolSetterSettingsManager,
      MachineManager machineManager,
      CoordinateSystemManager coordinateSystemManager,
      DistanceToLimitsManager distanceToLimitsManager,
      MachineStatusManager machineStatusManager) {
    return new ToolSetterManager(
        toolSetterSettingsManager,
        machineManager,
        coordinateSystemManager,
        distanceToLimitsManager,
        machineStatusManager);
  }
}
