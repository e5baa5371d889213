/*
 * Builds DieViewModel instances from three providers (die storage, application limits and local
 * settings), resolving them only when get() is called. The returned view model has only run its
 * constructor. Its resources bundle is unset and canSave is unbound until initialize() runs, so
 * anything that reads untitled names or canSave must wait for that step.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.system.DieStorageSystem;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DieViewModel_Factory implements Factory<DieViewModel> {
  private final Provider<DieStorageSystem> dieStorageSystemProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public DieViewModel_Factory(Provider<DieStorageSystem> dieStorageSystemProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.dieStorageSystemProvider = dieStorageSystemProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public DieViewModel get() {
    // Resolves each provider once per call and passes the values in the DieViewModel constructor
    // order: storage, limits, settings.
    return newInstance(dieStorageSystemProvider.get(), applicationLimitsProvider.get(), localSettingsModelProvider.get());
  }

  public static DieViewModel_Factory create(Provider<DieStorageSystem> dieStorageSystemProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new DieViewModel_Factory(dieStorageSystemProvider, applicationLimitsProvider, localSettingsModelProvider);
  }

  // Builds the view model from ready dependencies without touching the providers.
  public static DieViewModel newInstance(DieStorageSystem dieStorageSystem,
      ApplicationLimits applicationLimits, LocalSettingsModel localSettingsModel) {
    return new DieViewModel(dieStorageSystem, applicationLimits, localSettingsModel);
  }
}
