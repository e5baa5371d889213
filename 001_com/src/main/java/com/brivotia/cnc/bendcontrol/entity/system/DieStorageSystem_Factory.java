/*
 * Dagger factory for DieStorageSystem that keeps a provider of EntityStorageOrganizer. Each get()
 * builds a new DieStorageSystem from the organizer the provider returns at that moment. Because
 * that constructor calls load(), every get() also triggers a load, and nothing in this class
 * limits it to one instance.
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
public final class DieStorageSystem_Factory implements Factory<DieStorageSystem> {
  private final Provider<EntityStorageOrganizer> organizerProvider;

  public DieStorageSystem_Factory(Provider<EntityStorageOrganizer> organizerProvider) {
    this.organizerProvider = organizerProvider;
  }

  @Override
  public DieStorageSystem get() {
    return newInstance(organizerProvider.get());
  }

  public static DieStorageSystem_Factory create(
      Provider<EntityStorageOrganizer> organizerProvider) {
    return new DieStorageSystem_Factory(organizerProvider);
  }

  public static DieStorageSystem newInstance(EntityStorageOrganizer organizer) {
    return new DieStorageSystem(organizer);
  }
}
