/*
 * Dagger Factory for MachineConnectionViewModel. get() resolves the three providers in constructor
 * order (connections model, machine model, busy model) and hands them to newInstance, which always
 * constructs a new view model. create() only captures the providers, and newInstance() builds
 * directly from existing models. Each new instance still needs initialize() before it will
 * auto-connect.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.model.ConnectionsModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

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

  public MachineConnectionViewModel_Factory(Provider<ConnectionsModel> connectionsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    this.connectionsModelProvider = connectionsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public MachineConnectionViewModel get() {
    // Providers are queried on every get(), so no dependency is held between calls. Whether the
    // models are shared depends on how the providers scope them.
    return newInstance(connectionsModelProvider.get(), machineModelProvider.get(), busyModelProvider.get());
  }

  public static MachineConnectionViewModel_Factory create(
      Provider<ConnectionsModel> connectionsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    return new MachineConnectionViewModel_Factory(connectionsModelProvider, machineModelProvider, busyModelProvider);
  }

  public static MachineConnectionViewModel newInstance(ConnectionsModel connectionsModel,
      MachineModel machineModel, BusyModel busyModel) {
    return new MachineConnectionViewModel(connectionsModel, machineModel, busyModel);
  }
}
