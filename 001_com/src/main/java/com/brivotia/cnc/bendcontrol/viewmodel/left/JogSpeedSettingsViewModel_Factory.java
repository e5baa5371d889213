/*
 * Builds JogSpeedSettingsViewModel instances for Dagger from four providers. The constructor only
 * stores the providers. Each get call asks every provider for a value and passes the four values
 * to newInstance, which calls the view model constructor. The create method is a static
 * alternative to the constructor, and newInstance builds the view model directly from values the
 * caller already holds.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ScopeMetadata here names no scope. Nothing in this class keeps a built instance, so every
 * get call constructs a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JogSpeedSettingsViewModel_Factory implements Factory<JogSpeedSettingsViewModel> {
  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public JogSpeedSettingsViewModel_Factory(
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public JogSpeedSettingsViewModel get() {
    // Providers are asked for their values only here, not at construction. The argument order of
    // limits, local settings, machine status and then busy must match the view model constructor.
    return newInstance(applicationLimitsProvider.get(), localSettingsModelProvider.get(), machineStatusModelProvider.get(), busyModelProvider.get());
  }

  public static JogSpeedSettingsViewModel_Factory create(
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BusyModel> busyModelProvider) {
    return new JogSpeedSettingsViewModel_Factory(applicationLimitsProvider, localSettingsModelProvider, machineStatusModelProvider, busyModelProvider);
  }

  /**
   * Skips the providers entirely. The caller owns the four arguments, and their order must match
   * the constructor.
   */
  public static JogSpeedSettingsViewModel newInstance(ApplicationLimits applicationLimits,
      LocalSettingsModel localSettingsModel, MachineStatusModel machineStatusModel,
      BusyModel busyModel) {
    return new JogSpeedSettingsViewModel(applicationLimits, localSettingsModel, machineStatusModel, busyModel);
  }
}
