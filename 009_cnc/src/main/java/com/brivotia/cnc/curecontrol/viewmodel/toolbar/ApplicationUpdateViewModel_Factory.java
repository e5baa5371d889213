/*
 * Dagger Factory for ApplicationUpdateViewModel. get() resolves applicationUpdateModelProvider and
 * then remoteSettingsModelProvider and passes both to newInstance. newInstance always calls the
 * constructor, so each get() yields a new view model even when the providers return shared models.
 * create() only stores the providers, and newInstance() is for callers that already hold both
 * models.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.model.update.ApplicationUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationUpdateViewModel_Factory implements Factory<ApplicationUpdateViewModel> {
  private final Provider<ApplicationUpdateModel> applicationUpdateModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  public ApplicationUpdateViewModel_Factory(Provider<ApplicationUpdateModel> applicationUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.applicationUpdateModelProvider = applicationUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public ApplicationUpdateViewModel get() {
    // Nothing is cached between calls: each get() asks both providers again and builds another
    // instance.
    return newInstance(applicationUpdateModelProvider.get(), remoteSettingsModelProvider.get());
  }

  public static ApplicationUpdateViewModel_Factory create(
      Provider<ApplicationUpdateModel> applicationUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    return new ApplicationUpdateViewModel_Factory(applicationUpdateModelProvider, remoteSettingsModelProvider);
  }

  public static ApplicationUpdateViewModel newInstance(ApplicationUpdateModel applicationUpdateModel,
      RemoteSettingsModel remoteSettingsModel) {
    return new ApplicationUpdateViewModel(applicationUpdateModel, remoteSettingsModel);
  }
}
