/*
 * Builds MachineFirmwareFlashViewModel instances for Dagger. It holds one Provider per constructor
 * dependency, and each get call asks every provider for a value and passes the four into the view
 * model's constructor. The static create and newInstance methods let other wiring code build the
 * factory or the view model without calling either constructor directly.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.update.MachineFirmwareUpdateModel;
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
   * Providers are stored instead of resolved values, so each dependency is fetched only when get
   * runs, not when the factory is built.
   */
  private final Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  /**
   * Keeps the four providers for later; nothing is resolved here.
   */
  public MachineFirmwareFlashViewModel_Factory(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    this.machineFirmwareUpdateModelProvider = machineFirmwareUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public MachineFirmwareFlashViewModel get() {
    // Every call constructs a new view model. Whether the four dependencies are shared between
    // calls depends on how each Provider was bound.
    return newInstance(machineFirmwareUpdateModelProvider.get(), remoteSettingsModelProvider.get(), machineModelProvider.get(), busyModelProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the providers in the same order.
   */
  public static MachineFirmwareFlashViewModel_Factory create(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    return new MachineFirmwareFlashViewModel_Factory(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, busyModelProvider);
  }

  /**
   * Builds the view model from already resolved dependencies in constructor order: update model,
   * remote settings, machine, busy model.
   */
  public static MachineFirmwareFlashViewModel newInstance(
      MachineFirmwareUpdateModel machineFirmwareUpdateModel, RemoteSettingsModel remoteSettingsModel,
      MachineModel machineModel, BusyModel busyModel) {
    return new MachineFirmwareFlashViewModel(machineFirmwareUpdateModel, remoteSettingsModel, machineModel, busyModel);
  }
}
