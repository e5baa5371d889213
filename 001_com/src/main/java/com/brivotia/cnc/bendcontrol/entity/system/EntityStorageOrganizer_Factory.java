/*
 * Dagger factory for the organizer, which needs no dependencies; create always returns the same
 * shared factory instance.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EntityStorageOrganizer_Factory implements Factory<EntityStorageOrganizer> {
  @Override
  public EntityStorageOrganizer get() {
    // Each call builds a new organizer, which starts its own scheduled saves and backups; this
    // factory does no caching.
    return newInstance();
  }

  public static EntityStorageOrganizer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EntityStorageOrganizer newInstance() {
    return new EntityStorageOrganizer();
  }

  private static final class InstanceHolder {
    private static final EntityStorageOrganizer_Factory INSTANCE = new EntityStorageOrganizer_Factory();
  }
}
