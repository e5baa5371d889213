/*
 * Builds StayWarmViewViewModel objects from three dependency providers. Each get call resolves the
 * user settings, status and machine model providers once and passes them to the constructor in
 * that order. create only captures the providers, and newInstance constructs directly from objects
 * already in hand without touching any provider. The factory keeps no state beyond the three
 * providers it was given.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.actions;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.settings.UserSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StayWarmViewViewModel_Factory implements Factory<StayWarmViewViewModel> {
  /**
   * Held unresolved; resolved once per get call.
   */
  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public StayWarmViewViewModel_Factory(Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public StayWarmViewViewModel get() {
    // The argument order matches the constructor: settings, status, then machine model. Swapping
    // two of them would not compile, because the types differ.
    return newInstance(userSettingsModelProvider.get(), machineStatusModelProvider.get(), machineModelProvider.get());
  }

  public static StayWarmViewViewModel_Factory create(
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    // Equivalent to calling the constructor; nothing is resolved until get.
    return new StayWarmViewViewModel_Factory(userSettingsModelProvider, machineStatusModelProvider, machineModelProvider);
  }

  public static StayWarmViewViewModel newInstance(UserSettingsModel userSettingsModel,
      MachineStatusModel machineStatusModel, MachineModel machineModel) {
    // Used by get, and also usable alone when the three models are already at hand.
    return new StayWarmViewViewModel(userSettingsModel, machineStatusModel, machineModel);
  }
}
