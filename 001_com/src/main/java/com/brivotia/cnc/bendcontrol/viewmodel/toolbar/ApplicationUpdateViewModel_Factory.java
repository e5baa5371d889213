/*
 * Builds ApplicationUpdateViewModel instances by pulling an update model and a remote settings
 * model from two providers and passing them to the constructor. get repeats this lookup on every
 * call, so each call returns a new view model. The static create and newInstance let callers build
 * the factory or the view model without an existing factory.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.model.update.ApplicationUpdateModel;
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

  public ApplicationUpdateViewModel_Factory(
      Provider<ApplicationUpdateModel> applicationUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider) {
    this.applicationUpdateModelProvider = applicationUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
  }

  @Override
  public ApplicationUpdateViewModel get() {
    // The update model provider is asked first, then the remote settings provider; newInstance
    // just calls the constructor.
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
