/*
 * Supplies SettingsViewModel instances to Dagger. It holds one Provider for each constructor
 * argument. get() asks every provider for an instance, in constructor order, and passes the
 * results to newInstance, which calls the @Inject constructor. create() builds the factory from
 * the same six providers. Whether a provider returns a shared or a fresh object is decided by the
 * binding that supplies it, not here.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  // Providers are kept instead of resolved values, so each get() fetches its dependencies at call
  // time.
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<EditingModel> editingModelProvider;

  public SettingsViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<EditingModel> editingModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.editingModelProvider = editingModelProvider;
  }

  // Each call builds a new SettingsViewModel, and the factory caches nothing. initialize() is not
  // called here, so the view model's bindings are absent until something else invokes it.
  @Override
  public SettingsViewModel get() {
    return newInstance(localSettingsModelProvider.get(), userSettingsModelProvider.get(), applicationLimitsProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get(), editingModelProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<EditingModel> editingModelProvider) {
    return new SettingsViewModel_Factory(localSettingsModelProvider, userSettingsModelProvider, applicationLimitsProvider, machineModelProvider, machineStatusModelProvider, editingModelProvider);
  }

  // Static so a caller that already holds all six dependencies can build the view model without
  // any providers.
  public static SettingsViewModel newInstance(LocalSettingsModel localSettingsModel,
      UserSettingsModel userSettingsModel, ApplicationLimits applicationLimits,
      MachineModel machineModel, MachineStatusModel machineStatusModel,
      EditingModel editingModel) {
    return new SettingsViewModel(localSettingsModel, userSettingsModel, applicationLimits, machineModel, machineStatusModel, editingModel);
  }
}
