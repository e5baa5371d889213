/*
 * Builds ApplicationUpdateViewModel instances for the dependency injection framework. The two
 * providers are stored at construction, and each get() call pulls a value from each provider and
 * hands them to newInstance, which invokes the constructor directly. The static create method is
 * how the injection code obtains a factory for the given providers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.ApplicationUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationUpdateViewModel_Factory implements Factory<ApplicationUpdateViewModel> {
  private final Provider<ApplicationUpdateManager> applicationUpdateManagerProvider;

  private final Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

  public ApplicationUpdateViewModel_Factory(
      Provider<ApplicationUpdateManager> applicationUpdateManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
    this.applicationUpdateManagerProvider = applicationUpdateManagerProvider;
    this.remoteSettingsManagerProvider = remoteSettingsManagerProvider;
  }

  @Override
  public ApplicationUpdateViewModel get() {
    // The argument order must match the view model constructor, update manager first and remote
    // settings manager second; newInstance fixes that order through its parameter list.
    return newInstance(applicationUpdateManagerProvider.get(), remoteSettingsManagerProvider.get());
  }

  public static ApplicationUpdateViewModel_Factory create(
      Provider<ApplicationUpdateManager> applicationUpdateManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
    return new ApplicationUpdateViewModel_Factory(applicationUpdateManagerProvider, remoteSettingsManagerProvider);
  }

  public static ApplicationUpdateViewModel newInstance(
      ApplicationUpdateManager applicationUpdateManager, RemoteSettingsManager remoteSettingsManager) {
    return new ApplicationUpdateViewModel(applicationUpdateManager, remoteSettingsManager);
  }
}
