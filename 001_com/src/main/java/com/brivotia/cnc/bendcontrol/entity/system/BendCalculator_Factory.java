/*
 * Dagger factory for BendCalculator. It holds one provider per constructor argument, and get asks
 * each provider for a value and passes the values to the constructor. The static create wraps four
 * providers into a factory, and newInstance builds a calculator directly from values the caller
 * already has.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineEepromSettingsModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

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
public final class BendCalculator_Factory implements Factory<BendCalculator> {
  // Providers are consulted only inside get, so each call uses whatever the providers return at
  // that moment.
  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineEepromSettingsModel> eepromSettingsModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  public BendCalculator_Factory(Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineEepromSettingsModel> eepromSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.eepromSettingsModelProvider = eepromSettingsModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
  }

  // Each call constructs a new BendCalculator, so that calculator's full set of bindings is built
  // again every time.
  @Override
  public BendCalculator get() {
    return newInstance(userSettingsModelProvider.get(), machineModelProvider.get(), eepromSettingsModelProvider.get(), applicationLimitsProvider.get());
  }

  public static BendCalculator_Factory create(Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineEepromSettingsModel> eepromSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    return new BendCalculator_Factory(userSettingsModelProvider, machineModelProvider, eepromSettingsModelProvider, applicationLimitsProvider);
  }

  // Arguments are passed in the order of the BendCalculator constructor: user settings, machine,
  // EEPROM settings, limits.
  public static BendCalculator newInstance(UserSettingsModel userSettingsModel,
      MachineModel machineModel, MachineEepromSettingsModel eepromSettingsModel,
      ApplicationLimits applicationLimits) {
    return new BendCalculator(userSettingsModel, machineModel, eepromSettingsModel, applicationLimits);
  }
}
