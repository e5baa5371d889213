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

  public static MaterialStorageSystem newInstance(EntityStorageOrganizer organizer) {
    return new MaterialStorageSystem(organizer);
  }
}
