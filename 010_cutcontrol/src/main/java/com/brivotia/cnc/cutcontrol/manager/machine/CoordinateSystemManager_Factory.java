/*
 * Supplies singleton-scoped CoordinateSystemManager instances to Dagger, built from a
 * MachineManager taken from its provider.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope metadata tells the component to cache the result, so this factory's get()
 * normally runs once per component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoordinateSystemManager_Factory implements Factory<CoordinateSystemManager> {
  private final Provider<MachineManager> machineManagerProvider;

  public CoordinateSystemManager_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public CoordinateSystemManager get() {
    // MachineManager is fetched from the provider on each call and passed directly into the
    // constructor.
    return newInstance(machineManagerProvider.get());
  }

  public static CoordinateSystemManager_Factory create(
      Provider<MachineManager> machineManagerProvider) {
    return new CoordinateSystemManager_Factory(machineManagerProvider);
  }

  public static CoordinateSystemManager newInstance(MachineManager machineManager) {
    return new CoordinateSystemManager(machineManager);
  }
}
