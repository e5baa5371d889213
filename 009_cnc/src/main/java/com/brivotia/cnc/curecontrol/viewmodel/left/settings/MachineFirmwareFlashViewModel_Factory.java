/*
 * Builds MachineFirmwareFlashViewModel instances for Dagger from four providers, one for each
 * constructor argument. get() asks every provider for a value at call time and passes the values
 * to the constructor, so each call constructs a new view model. The static create method wraps
 * providers in a new factory, and newInstance calls the constructor with values that are already
 * resolved.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.settings;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;
import com.brivotia.cnc.curecontrol.model.update.MachineFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineFirmwareFlashViewModel_Factory implements Factory<MachineFirmwareFlashViewModel> {
  /**
   * Each provider is held as given and only queried when get() runs, not when the factory is
   * built.
   */
  private final Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public MachineFirmwareFlashViewModel_Factory(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.machineFirmwareUpdateModelProvider = machineFirmwareUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  /**
   * The four constructor parameter types are all different, so passing the provider values in the
   * wrong order would not compile.
   */
  @Override
  public MachineFirmwareFlashViewModel get() {
    return newInstance(machineFirmwareUpdateModelProvider.get(), remoteSettingsModelProvider.get(), machineModelProvider.get(), busyModelProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called on the returned factory.
   */
  public static MachineFirmwareFlashViewModel_Factory create(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<BusyModel> busyModelProvider) {
    return new MachineFirmwareFlashViewModel_Factory(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, busyModelProvider);
  }

  /**
   * Bypasses the providers entirely and constructs the view model with the given models.
   */
  public static MachineFirmwareFlashViewModel newInstance(
      MachineFirmwareUpdateModel machineFirmwareUpdateModel, RemoteSettingsModel remoteSettingsModel,
      MachineModel machineModel, BusyModel busyModel) {
    return new MachineFirmwareFlashViewModel(machineFirmwareUpdateModel, remoteSettingsModel, machineModel, busyModel);
  }
}
