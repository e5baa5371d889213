/*
 * A Dagger Factory for CuringStorageSystem that holds providers for the system's three
 * dependencies and builds the system from them. Each get() call asks every provider for a value
 * and constructs a new CuringStorageSystem. The singleton scope is recorded only as metadata, so
 * any reuse of one instance has to happen outside this class.
 */
package com.brivotia.cnc.curecontrol.entity.system;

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
public final class CuringStorageSystem_Factory implements Factory<CuringStorageSystem> {
  private final Provider<EntityStorageOrganizer> organizerProvider;

  private final Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider;

  private final Provider<MaterialStorageSystem> materialStorageSystemProvider;

  public CuringStorageSystem_Factory(Provider<EntityStorageOrganizer> organizerProvider,
      Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider) {
    this.organizerProvider = organizerProvider;
    this.powderCoatStorageSystemProvider = powderCoatStorageSystemProvider;
    this.materialStorageSystemProvider = materialStorageSystemProvider;
  }

  @Override
  public CuringStorageSystem get() {
    // Providers are read in constructor argument order: the organizer, then powder coat storage,
    // then material storage.
    return newInstance(organizerProvider.get(), powderCoatStorageSystemProvider.get(), materialStorageSystemProvider.get());
  }

  public static CuringStorageSystem_Factory create(Provider<EntityStorageOrganizer> organizerProvider,
      Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider) {
    return new CuringStorageSystem_Factory(organizerProvider, powderCoatStorageSystemProvider, materialStorageSystemProvider);
  }

  // Constructs the system directly from dependencies the caller already has, without going through
  // providers.
  public static CuringStorageSystem newInstance(EntityStorageOrganizer organizer,
      PowderCoatStorageSystem powderCoatStorageSystem, MaterialStorageSystem materialStorageSystem) {
    return new CuringStorageSystem(organizer, powderCoatStorageSystem, materialStorageSystem);
  }
}
