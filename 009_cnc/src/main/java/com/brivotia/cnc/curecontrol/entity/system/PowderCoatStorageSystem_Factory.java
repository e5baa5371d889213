package com.brivotia.cnc.curecontrol.entity.system;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PowderCoatStorageSystem_Factory implements Factory<PowderCoatStorageSystem> {
  private final Provider<EntityStorageOrganizer> organizerProvider;

  public PowderCoatStorageSystem_Factory(Provider<EntityStorageOrganizer> organizerProvider) {
    this.organizerProvider = organizerProvider;
  }

  @Override
  public PowderCoatStorageSystem get() {
    return newInstance(organizerProvider.get());
  }

  public static PowderCoatStorageSystem_Factory create(
      Provider<EntityStorageOrganizer> organizerProvider) {
    return new PowderCoatStorageSystem_Factory(organizerProvider);
  }

  public static PowderCoatStorageSystem newInstance(EntityStorageOrganizer organizer) {
    return new PowderCoatStorageSystem(organizer);
  }
}
