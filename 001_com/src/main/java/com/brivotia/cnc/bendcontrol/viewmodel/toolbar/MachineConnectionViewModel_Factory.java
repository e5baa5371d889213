/*
 * Builds MachineConnectionViewModel instances from a connections model, a machine model and a busy
 * model taken from three providers. get asks each provider once per call and passes the results to
 * newInstance, which invokes the constructor, so callers get a new view model every time. The
 * static create builds the factory itself from the same three providers.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.model.ConnectionsModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineConnectionViewModel_Factory implements Factory<MachineConnectionViewModel> {
  private final Provider<ConnectionsModel> connectionsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public MachineConnectionViewModel_Factory(
      Provider<ConnectionsModel> connectionsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    this.connectionsModelProvider = connectionsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public MachineConnectionViewModel get() {
    // Providers are queried in argument order: connections, then machine, then busy model.
    return newInstance(connectionsModelProvider.get(), machineModelProvider.get(), busyModelProvider.get());
  }

  public static MachineConnectionViewModel_Factory create(
      Provider<ConnectionsModel> connectionsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    // Keeps the providers without querying them; no model is built until get runs.
    return new MachineConnectionViewModel_Factory(connectionsModelProvider, machineModelProvider, busyModelProvider);
  }

  public static MachineConnectionViewModel newInstance(ConnectionsModel connectionsModel,
      MachineModel machineModel, BusyModel busyModel) {
    return new MachineConnectionViewModel(connectionsModel, machineModel, busyModel);
  }
}
