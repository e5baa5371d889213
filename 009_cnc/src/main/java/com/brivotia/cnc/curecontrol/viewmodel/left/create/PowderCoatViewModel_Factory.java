/*
 * Dagger factory for PowderCoatViewModel that stores four providers at construction; each get
 * resolves them and hands the values to newInstance, which calls the view model's constructor. The
 * order here is limits, powder coat storage, local settings, then machine status, which differs
 * from the other editors' factories, so arguments must follow this constructor's order.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.entity.system.PowderCoatStorageSystem;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PowderCoatViewModel_Factory implements Factory<PowderCoatViewModel> {
  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  // Stores the providers only and calls none of them until get.
  public PowderCoatViewModel_Factory(Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.powderCoatStorageSystemProvider = powderCoatStorageSystemProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public PowderCoatViewModel get() {
    // Resolves every provider on each call, so each returned view model gets whatever those
    // providers supply at that time.
    return newInstance(applicationLimitsProvider.get(), powderCoatStorageSystemProvider.get(), localSettingsModelProvider.get(), machineStatusModelProvider.get());
  }

  // Static counterpart of the constructor with no checks, so a null provider fails only inside
  // get.
  public static PowderCoatViewModel_Factory create(
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new PowderCoatViewModel_Factory(applicationLimitsProvider, powderCoatStorageSystemProvider, localSettingsModelProvider, machineStatusModelProvider);
  }

  // Builds directly from ready values; initialize has not yet run on the result.
  public static PowderCoatViewModel newInstance(ApplicationLimits applicationLimits,
      PowderCoatStorageSystem powderCoatStorageSystem, LocalSettingsModel localSettingsModel,
      MachineStatusModel machineStatusModel) {
    return new PowderCoatViewModel(applicationLimits, powderCoatStorageSystem, localSettingsModel, machineStatusModel);
  }
}
