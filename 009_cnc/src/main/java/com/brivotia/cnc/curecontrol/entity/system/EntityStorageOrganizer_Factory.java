/*
 * Supplies EntityStorageOrganizer instances for Dagger. Each get builds a new organizer through
 * its public constructor, with no dependencies, while create always returns the one factory held
 * by a lazily loaded holder class. Keeping a single organizer per scope is left to the Singleton
 * scope declared in the metadata.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class EntityStorageOrganizer_Factory implements Factory<EntityStorageOrganizer> {
  @Override
  public EntityStorageOrganizer get() {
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
