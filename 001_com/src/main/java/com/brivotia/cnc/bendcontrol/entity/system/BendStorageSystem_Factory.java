/*
 * Supplies BendStorageSystem instances to Dagger from four providers: an EntityStorageOrganizer
 * and the punch, die and material storage systems. The factory keeps the providers. Each get()
 * pulls one value from every provider and passes them to newInstance, which calls the
 * BendStorageSystem constructor in that same argument order. create is the static entry point for
 * building the factory from those providers. The singleton scope is only recorded as metadata, and
 * nothing here caches the result.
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
public final class BendStorageSystem_Factory implements Factory<BendStorageSystem> {
  private final Provider<EntityStorageOrganizer> organizerProvider;

  private final Provider<PunchStorageSystem> punchStorageSystemProvider;

  private final Provider<DieStorageSystem> dieStorageSystemProvider;

  private final Provider<MaterialStorageSystem> materialStorageSystemProvider;

  public BendStorageSystem_Factory(Provider<EntityStorageOrganizer> organizerProvider,
      Provider<PunchStorageSystem> punchStorageSystemProvider,
      Provider<DieStorageSystem> dieStorageSystemProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider) {
    this.organizerProvider = organizerProvider;
    this.punchStorageSystemProvider = punchStorageSystemProvider;
    this.dieStorageSystemProvider = dieStorageSystemProvider;
    this.materialStorageSystemProvider = materialStorageSystemProvider;
  }

  @Override
  public BendStorageSystem get() {
    // Every provider is queried again on each call, so the new system receives whatever each
    // provider returns at that moment.
    return newInstance(organizerProvider.get(), punchStorageSystemProvider.get(), dieStorageSystemProvider.get(), materialStorageSystemProvider.get());
  }

  // Only wraps the constructor, so the providers passed here are the ones each later get() call
  // reads.
  public static BendStorageSystem_Factory create(
      Provider<EntityStorageOrganizer> organizerProvider,
      Provider<PunchStorageSystem> punchStorageSystemProvider,
      Provider<DieStorageSystem> dieStorageSystemProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider) {
    return new BendStorageSystem_Factory(organizerProvider, punchStorageSystemProvider, dieStorageSystemProvider, materialStorageSystemProvider);
  }

  // Takes dependencies that are already built, so a caller can construct the system without going
  // through providers.
  public static BendStorageSystem newInstance(EntityStorageOrganizer organizer,
      PunchStorageSystem punchStorageSystem, DieStorageSystem dieStorageSystem,
      MaterialStorageSystem materialStorageSystem) {
    return new BendStorageSystem(organizer, punchStorageSystem, dieStorageSystem, materialStorageSystem);
  }
}
