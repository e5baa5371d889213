/*
 * Supplies singleton-scoped DistanceToLimitsManager instances to Dagger. It keeps one provider for
 * each constructor dependency: local settings, machine status and machine settings. It takes one
 * instance from each provider and passes them to the constructor in order.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope metadata lets the component cache the built instance, so the three providers
 * are normally consulted only once.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DistanceToLimitsManager_Factory implements Factory<DistanceToLimitsManager> {
  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  public DistanceToLimitsManager_Factory(Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider) {
    this.localSettingsManagerProvider = localSettingsManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
  }

  @Override
  public DistanceToLimitsManager get() {
    // The argument order must match the constructor: local settings, then machine status, then
    // machine settings. All three parameters have different types, so a mismatch would fail to
    // compile rather than swap silently.
    return newInstance(localSettingsManagerProvider.get(), machineStatusManagerProvider.get(), machineSettingsManagerProvider.get());
  }

  // Only stores the providers; nothing is resolved until get() is called.
  public static DistanceToLimitsManager_Factory create(
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider) {
    return new DistanceToLimitsManager_Factory(localSettingsManagerProvider, machineStatusManagerProvider, machineSettingsManagerProvider);
  }

  // This builds the manager straight from ready dependencies. Its bindings to machine position and
  // soft limits are set up inside the constructor.
  public static DistanceToLimitsManager newInstance(LocalSettingsManager localSettingsManager,
      MachineStatusManager machineStatusManager, MachineSettingsManager machineSettingsManager) {
    return new DistanceToLimitsManager(localSettingsManager, machineStatusManager, machineSettingsManager);
  }
}
