/*
 * Builds PunchViewModel instances for Dagger. The three providers are stored as given, and each
 * get() call draws one ApplicationLimits, one PunchStorageSystem and one LocalSettingsModel from
 * them and passes them to the constructor through newInstance.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.system.PunchStorageSystem;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PunchViewModel_Factory implements Factory<PunchViewModel> {
  /**
   * Providers are read only inside get() and never in the constructor, so what each one yields is
   * decided per call.
   */
  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<PunchStorageSystem> punchStorageSystemProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public PunchViewModel_Factory(Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<PunchStorageSystem> punchStorageSystemProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.punchStorageSystemProvider = punchStorageSystemProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public PunchViewModel get() {
    // Arguments are fetched in constructor order; whether repeated calls share dependencies
    // depends on how each provider is scoped.
    return newInstance(applicationLimitsProvider.get(), punchStorageSystemProvider.get(), localSettingsModelProvider.get());
  }

  /**
   * Static entry point equal to the constructor; it does no checks on the providers.
   */
  public static PunchViewModel_Factory create(
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<PunchStorageSystem> punchStorageSystemProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new PunchViewModel_Factory(applicationLimitsProvider, punchStorageSystemProvider, localSettingsModelProvider);
  }

  /**
   * Skips the providers, for callers that already hold the dependencies.
   */
  public static PunchViewModel newInstance(ApplicationLimits applicationLimits,
      PunchStorageSystem punchStorageSystem, LocalSettingsModel localSettingsModel) {
    return new PunchViewModel(applicationLimits, punchStorageSystem, localSettingsModel);
  }
}
