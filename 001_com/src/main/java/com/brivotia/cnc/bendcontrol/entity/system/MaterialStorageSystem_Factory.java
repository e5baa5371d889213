/*
 * Dagger factory for MaterialStorageSystem. get asks the provider for the organizer, then
 * constructs the system, which registers with that organizer and loads materials.json.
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
public final class MaterialStorageSystem_Factory implements Factory<MaterialStorageSystem> {
  private final Provider<EntityStorageOrganizer> organizerProvider;

  public MaterialStorageSystem_Factory(Provider<EntityStorageOrganizer> organizerProvider) {
    this.organizerProvider = organizerProvider;
  }

  @Override
  public MaterialStorageSystem get() {
    return newInstance(organizerProvider.get());
  }

  public static MaterialStorageSystem_Factory create(
      Provider<EntityStorageOrganizer> organizerProvider) {
    return new MaterialStorageSystem_Factory(organizerProvider);
  }

  // Each call creates and registers another system; this factory does no caching of its own.
  public static MaterialStorageSystem newInstance(EntityStorageOrganizer organizer) {
    return new MaterialStorageSystem(organizer);
  }
}
