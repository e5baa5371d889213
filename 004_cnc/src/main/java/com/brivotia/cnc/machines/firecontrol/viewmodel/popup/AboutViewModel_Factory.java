/*
 * Builds AboutViewModel instances for Dagger. The factory holds a provider for the settings model,
 * and on each get it asks that provider for a model and passes it to the view model's constructor.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  public AboutViewModel_Factory(Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
  }

  @Override
  public AboutViewModel get() {
    // A new view model is made on every call, but the settings model it receives is whatever the
    // provider returns.
    return newInstance(applicationSettingsModelProvider.get());
  }

  public static AboutViewModel_Factory create(
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    return new AboutViewModel_Factory(applicationSettingsModelProvider);
  }

  public static AboutViewModel newInstance(ApplicationSettingsModel applicationSettingsModel) {
    return new AboutViewModel(applicationSettingsModel);
  }
}
