/*
 * Supplies SpindleControlManager instances to Dagger: the three Provider references held here are
 * resolved each time get() is called and passed to the manager's constructor through newInstance.
 * create() builds the factory from providers, while newInstance() lets callers that already hold
 * the dependencies skip the providers.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope annotation only records the Singleton scope as metadata; get() itself builds a new
 * manager on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SpindleControlManager_Factory implements Factory<SpindleControlManager> {
  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  public SpindleControlManager_Factory(
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public SpindleControlManager get() {
    // Each provider is asked once per call, in the same order as the constructor's parameters:
    // status manager, machine manager, then local settings.
    return newInstance(
        machineStatusManagerProvider.get(),
        machineManagerProvider.get(),
        localSettingsManagerProvider.get());
  }

  public static SpindleControlManager_Factory create(
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new SpindleControlManager_Factory(
        machineStatusManagerProvider, machineManagerProvider, localSettingsManagerProvider);
  }

  public static SpindleControlManager newInstance(
      MachineStatusManager machineStatusManager,
      MachineManager machineManager,
      LocalSettingsManager localSettingsManager) {
    return new SpindleControlManager(machineStatusManager, machineManager, localSettingsManager);
  }
}
