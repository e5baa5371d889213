/*
 * Dagger factory for RamDroViewModel. It holds one provider for each of the three constructor
 * arguments: MachineStatusModel, LocalSettingsModel and MachineModel. On each get() it asks each
 * provider for an instance and passes them in that order to newInstance, which calls the
 * constructor. The returned view model is unbound until initialize() runs on it.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RamDroViewModel_Factory implements Factory<RamDroViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public RamDroViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public RamDroViewModel get() {
    // The argument order must match newInstance and the constructor; swapping them would fail to
    // compile, because all three types differ.
    return newInstance(machineStatusModelProvider.get(), localSettingsModelProvider.get(), machineModelProvider.get());
  }

  public static RamDroViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new RamDroViewModel_Factory(machineStatusModelProvider, localSettingsModelProvider, machineModelProvider);
  }

  /**
   * Static entry point for building the view model from ready instances, without providers.
   */
  public static RamDroViewModel newInstance(MachineStatusModel machineStatusModel,
      LocalSettingsModel localSettingsModel, MachineModel machineModel) {
    return new RamDroViewModel(machineStatusModel, localSettingsModel, machineModel);
  }
}
