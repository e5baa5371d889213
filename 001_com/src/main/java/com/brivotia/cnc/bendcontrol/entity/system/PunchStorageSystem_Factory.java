/*
 * Dagger factory for PunchStorageSystem. get asks the provider for the organizer, then constructs
 * the system, which registers with that organizer and loads punches.json.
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
public final class PunchStorageSystem_Factory implements Factory<PunchStorageSystem> {
  private final Provider<EntityStorageOrganizer> organizerProvider;

  public PunchStorageSystem_Factory(Provider<EntityStorageOrganizer> organizerProvider) {
    this.organizerProvider = organizerProvider;
  }

  @Override
  public PunchStorageSystem get() {
    return newInstance(organizerProvider.get());
  }

  public static PunchStorageSystem_Factory create(
      Provider<EntityStorageOrganizer> organizerProvider) {
    return new PunchStorageSystem_Factory(organizerProvider);
  }

  // Each call creates and registers another system; this factory does no caching of its own.
  public static PunchStorageSystem newInstance(EntityStorageOrganizer organizer) {
    return new PunchStorageSystem(organizer);
  }
}
