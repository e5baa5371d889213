/*
 * Dagger Factory that builds ActionBarViewModel from two providers. get() asks
 * applicationSettingsProvider first and busyModelProvider second, then calls newInstance, so every
 * get() constructs a new view model. Whether the settings and busy model are shared depends on
 * those providers. create() wraps the providers without resolving them, and newInstance() skips
 * providers and takes ready objects.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActionBarViewModel_Factory implements Factory<ActionBarViewModel> {
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  private final Provider<BusyModel> busyModelProvider;

  public ActionBarViewModel_Factory(Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<BusyModel> busyModelProvider) {
    this.applicationSettingsProvider = applicationSettingsProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public ActionBarViewModel get() {
    // The providers are resolved on every call, not once in the constructor.
    return newInstance(applicationSettingsProvider.get(), busyModelProvider.get());
  }

  public static ActionBarViewModel_Factory create(
      Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<BusyModel> busyModelProvider) {
    return new ActionBarViewModel_Factory(applicationSettingsProvider, busyModelProvider);
  }

  public static ActionBarViewModel newInstance(ApplicationSettings applicationSettings,
      BusyModel busyModel) {
    return new ActionBarViewModel(applicationSettings, busyModel);
  }
}
