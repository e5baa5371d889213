/*
 * Supplies MachineSettingsManager instances to Dagger. get resolves the MachineManager provider on
 * each call and hands it to newInstance, which runs the constructor and so binds the new manager's
 * derived properties to that MachineManager.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineSettingsManager_Factory implements Factory<MachineSettingsManager> {
  private final Provider<MachineManager> machineManagerProvider;

  public MachineSettingsManager_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public MachineSettingsManager get() {
    // Under the Singleton scope the component reuses the first result, so every consumer reads the
    // same bindings.
    return newInstance(machineManagerProvider.get());
  }

  public static MachineSettingsManager_Factory create(
      Provider<MachineManager> machineManagerProvider) {
    return new MachineSettingsManager_Factory(machineManagerProvider);
  }

  public static MachineSettingsManager newInstance(MachineManager machineManager) {
    return new MachineSettingsManager(machineManager);
  }
}
