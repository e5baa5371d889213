/*
 * Builds MachineFirmwareUpdateViewModel instances for Dagger from four providers, one per
 * constructor argument. The providers are stored once when the factory is built. Each call to get
 * asks every provider for a value and passes the four results to newInstance, which calls the view
 * model constructor directly. create is the static way to build the factory, and newInstance can
 * be called on its own when the dependencies are already resolved, skipping the providers.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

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
public final class MachineFirmwareUpdateViewModel_Factory implements Factory<MachineFirmwareUpdateViewModel> {
  /**
   * The four provider fields are final and only get reads them. The argument order in get must
   * therefore match the view model constructor: firmware update model, remote settings, machine
   * model, busy model.
   */
  private final Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public MachineFirmwareUpdateViewModel_Factory(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    this.machineFirmwareUpdateModelProvider = machineFirmwareUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public MachineFirmwareUpdateViewModel get() {
    // This factory caches nothing, so two calls build two separate view models. The dependencies
    // they receive may still be shared if a provider returns the same object each time.
    return newInstance(machineFirmwareUpdateModelProvider.get(), remoteSettingsModelProvider.get(), machineModelProvider.get(), busyModelProvider.get());
  }

  public static MachineFirmwareUpdateViewModel_Factory create(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    return new MachineFirmwareUpdateViewModel_Factory(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, busyModelProvider);
  }

  public static MachineFirmwareUpdateViewModel newInstance(
      MachineFirmwareUpdateModel machineFirmwareUpdateModel,
      RemoteSettingsModel remoteSettingsModel, MachineModel machineModel, BusyModel busyModel) {
    return new MachineFirmwareUpdateViewModel(machineFirmwareUpdateModel, remoteSettingsModel, machineModel, busyModel);
  }
}
