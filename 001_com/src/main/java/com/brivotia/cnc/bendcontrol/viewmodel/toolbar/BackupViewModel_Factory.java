/*
 * Builds BackupViewModel instances for dependency injection from one storage organizer and one
 * busy model taken from its providers. Every get call queries both providers and constructs a new
 * view model through newInstance, and create is a static way to build the factory from the two
 * providers.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.entity.system.EntityStorageOrganizer;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<EntityStorageOrganizer> entityStorageOrganizerProvider;

  private final Provider<BusyModel> busyModelProvider;

  public BackupViewModel_Factory(Provider<EntityStorageOrganizer> entityStorageOrganizerProvider,
      Provider<BusyModel> busyModelProvider) {
    this.entityStorageOrganizerProvider = entityStorageOrganizerProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public BackupViewModel get() {
    // The organizer provider is queried before the busy model provider, following argument order.
    return newInstance(entityStorageOrganizerProvider.get(), busyModelProvider.get());
  }

  public static BackupViewModel_Factory create(
      Provider<EntityStorageOrganizer> entityStorageOrganizerProvider,
      Provider<BusyModel> busyModelProvider) {
    return new BackupViewModel_Factory(entityStorageOrganizerProvider, busyModelProvider);
  }

  public static BackupViewModel newInstance(EntityStorageOrganizer entityStorageOrganizer,
      BusyModel busyModel) {
    return new BackupViewModel(entityStorageOrganizer, busyModel);
  }
}
