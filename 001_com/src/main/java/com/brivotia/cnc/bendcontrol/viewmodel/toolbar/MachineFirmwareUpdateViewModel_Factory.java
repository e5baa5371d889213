/*
 * Builds MachineFirmwareUpdateViewModel instances for Dagger from providers of its four
 * dependencies. get() asks every provider for a value at call time and passes the values to
 * newInstance in constructor order, so each call yields a new view model. Whether the injected
 * models are shared across calls is decided by how their providers are bound, not here. create()
 * wraps the providers into a factory, and newInstance() builds the view model straight from
 * objects that are already at hand.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineFirmwareUpdateViewModel_Factory implements Factory<MachineFirmwareUpdateViewModel> {
  // The providers are kept instead of resolved values, so no dependency is obtained before get()
  // runs.
  private final Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public MachineFirmwareUpdateViewModel_Factory(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.machineFirmwareUpdateModelProvider = machineFirmwareUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public MachineFirmwareUpdateViewModel get() {
    // The order must match the constructor: update model, remote settings, machine model, busy
    // model. The four types differ, so swapping two arguments would not compile.
    return newInstance(machineFirmwareUpdateModelProvider.get(), remoteSettingsModelProvider.get(), machineModelProvider.get(), busyModelProvider.get());
  }

  public static MachineFirmwareUpdateViewModel_Factory create(
      Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<BusyModel> busyModelProvider) {
    return new MachineFirmwareUpdateViewModel_Factory(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, busyModelProvider);
  }

  public static MachineFirmwareUpdateViewModel newInstance(
      MachineFirmwareUpdateModel machineFirmwareUpdateModel, RemoteSettingsModel remoteSettingsModel,
      MachineModel machineModel, BusyModel busyModel) {
    // Bypasses the providers and calls the injected constructor directly with the given objects.
    return new MachineFirmwareUpdateViewModel(machineFirmwareUpdateModel, remoteSettingsModel, machineModel, busyModel);
  }
}
