/*
 * Builds ActionBarViewModel instances for the dependency injection framework from two stored
 * providers, one per constructor argument. get() asks each provider for a value at call time and
 * passes both to newInstance, which calls the constructor. create is the static entry point that
 * wraps given providers in a new factory. Every get() call constructs a new view model; whether
 * the managers themselves are shared depends on the providers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.machine.FirmwareUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActionBarViewModel_Factory implements Factory<ActionBarViewModel> {
  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider;

  public ActionBarViewModel_Factory(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider) {
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.firmwareUpdateManagerProvider = firmwareUpdateManagerProvider;
  }

  @Override
  public ActionBarViewModel get() {
    // The providers are queried in constructor argument order: the settings manager first, then
    // the firmware update manager.
    return newInstance(applicationSettingsManagerProvider.get(), firmwareUpdateManagerProvider.get());
  }

  public static ActionBarViewModel_Factory create(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider) {
    return new ActionBarViewModel_Factory(applicationSettingsManagerProvider, firmwareUpdateManagerProvider);
  }

  public static ActionBarViewModel newInstance(ApplicationSettingsManager applicationSettingsManager,
      FirmwareUpdateManager firmwareUpdateManager) {
    return new ActionBarViewModel(applicationSettingsManager, firmwareUpdateManager);
  }
}
