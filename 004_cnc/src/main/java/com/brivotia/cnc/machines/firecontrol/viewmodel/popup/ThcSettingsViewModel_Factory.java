/*
 * Builds ThcSettingsViewModel instances for Dagger. It holds one provider per constructor argument
 * and draws fresh values from both on every get call, then passes them to the constructor.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThcSettingsViewModel_Factory implements Factory<ThcSettingsViewModel> {
  private final Provider<ThcModel> thcModelProvider;

  private final Provider<ThcSettingsModel> thcSettingsModelProvider;

  public ThcSettingsViewModel_Factory(Provider<ThcModel> thcModelProvider,
      Provider<ThcSettingsModel> thcSettingsModelProvider) {
    this.thcModelProvider = thcModelProvider;
    this.thcSettingsModelProvider = thcSettingsModelProvider;
  }

  @Override
  public ThcSettingsViewModel get() {
    // Each call creates a new view model and does not cache it. Whether the models are shared
    // depends on the providers' scope.
    return newInstance(thcModelProvider.get(), thcSettingsModelProvider.get());
  }

  public static ThcSettingsViewModel_Factory create(Provider<ThcModel> thcModelProvider,
      Provider<ThcSettingsModel> thcSettingsModelProvider) {
    return new ThcSettingsViewModel_Factory(thcModelProvider, thcSettingsModelProvider);
  }

  // Lets callers construct with already-resolved models, bypassing the providers.
  public static ThcSettingsViewModel newInstance(ThcModel thcModel,
      ThcSettingsModel thcSettingsModel) {
    return new ThcSettingsViewModel(thcModel, thcSettingsModel);
  }
}
