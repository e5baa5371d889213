/*
 * Builds SettingsViewModel instances for Dagger from five providers, one for each constructor
 * argument. get() asks every provider for a value at call time and hands the values to the
 * constructor in its declared order, so each call constructs a new view model. The static create
 * method wraps a set of providers in a new factory, while newInstance calls the constructor
 * directly with values that are already resolved. The factory keeps no state besides the
 * providers.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.settings;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.curecontrol.model.settings.UserSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Providers are kept as given and queried only when get() runs.
   */
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  public SettingsViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Values go in constructor order: local, user, machine, status, limits. All five types are
    // different, so a wrong order would not compile.
    return newInstance(localSettingsModelProvider.get(), userSettingsModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get(), applicationLimitsProvider.get());
  }

  /**
   * Only stores the providers; no model is resolved until get() is called on the returned factory.
   */
  public static SettingsViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    return new SettingsViewModel_Factory(localSettingsModelProvider, userSettingsModelProvider, machineModelProvider, machineStatusModelProvider, applicationLimitsProvider);
  }

  /**
   * Skips the providers and constructs the view model from the given models.
   */
  public static SettingsViewModel newInstance(LocalSettingsModel localSettingsModel,
      UserSettingsModel userSettingsModel, MachineModel machineModel,
      MachineStatusModel machineStatusModel, ApplicationLimits applicationLimits) {
    return new SettingsViewModel(localSettingsModel, userSettingsModel, machineModel, machineStatusModel, applicationLimits);
  }
}
