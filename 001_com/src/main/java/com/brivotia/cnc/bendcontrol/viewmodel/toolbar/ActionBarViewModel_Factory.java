/*
 * Builds ActionBarViewModel instances for dependency injection from one settings object and one
 * busy model, both drawn from the given providers. The instance method get asks both providers
 * each time it runs and forwards the results to newInstance. The static create and newInstance are
 * entry points that need no existing factory.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;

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
    // Providers are queried left to right, settings first, and each call yields a new view model.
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
