/*
 * Dagger factory for ProgramStorageSystem that holds providers for its two dependencies and builds
 * a new system on each get.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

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
public final class ProgramStorageSystem_Factory implements Factory<ProgramStorageSystem> {
  private final Provider<BendStorageSystem> bendStorageSystemProvider;

  private final Provider<EntityStorageOrganizer> organizerProvider;

  public ProgramStorageSystem_Factory(Provider<BendStorageSystem> bendStorageSystemProvider,
      Provider<EntityStorageOrganizer> organizerProvider) {
    this.bendStorageSystemProvider = bendStorageSystemProvider;
    this.organizerProvider = organizerProvider;
  }

  @Override
  public ProgramStorageSystem get() {
    // The bend system is obtained before the organizer, so it already exists when the program
    // constructor loads programs and resolves their bend ids.
    return newInstance(bendStorageSystemProvider.get(), organizerProvider.get());
  }

  public static ProgramStorageSystem_Factory create(
      Provider<BendStorageSystem> bendStorageSystemProvider,
      Provider<EntityStorageOrganizer> organizerProvider) {
    return new ProgramStorageSystem_Factory(bendStorageSystemProvider, organizerProvider);
  }

  // Each call constructs a new system, which registers with the organizer, loads programs.json and
  // attaches its bend-removal listener.
  public static ProgramStorageSystem newInstance(BendStorageSystem bendStorageSystem,
      EntityStorageOrganizer organizer) {
    return new ProgramStorageSystem(bendStorageSystem, organizer);
  }
}
