/*
 * Dagger Factory for BackupViewModel. get() resolves entityStorageOrganizerProvider, then
 * busyModelProvider, and constructs a new view model through newInstance on every call. create()
 * stores the providers without resolving them, and newInstance() is the direct path when both
 * dependencies are already at hand.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.entity.system.EntityStorageOrganizer;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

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
    // Dependencies are looked up per call, so the organizer and busy model passed in are whatever
    // the providers return at that moment.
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
