/*
 * Builds MachineConnectionViewModel instances for the dependency injection framework from a
 * connections-manager provider and a machine-manager provider. Each get() call asks both providers
 * for a value and passes them to newInstance, which calls the constructor, so each call gives a
 * new view model.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.ConnectionsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineConnectionViewModel_Factory implements Factory<MachineConnectionViewModel> {
  private final Provider<ConnectionsManager> connectionsManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  public MachineConnectionViewModel_Factory(
      Provider<ConnectionsManager> connectionsManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    this.connectionsManagerProvider = connectionsManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public MachineConnectionViewModel get() {
    // The view model comes back without its auto-connect listener; that listener is only added
    // when its initialize method is called.
    return newInstance(connectionsManagerProvider.get(), machineManagerProvider.get());
  }

  public static MachineConnectionViewModel_Factory create(
      Provider<ConnectionsManager> connectionsManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    return new MachineConnectionViewModel_Factory(connectionsManagerProvider, machineManagerProvider);
  }

  public static MachineConnectionViewModel newInstance(ConnectionsManager connectionsManager,
      MachineManager machineManager) {
    return new MachineConnectionViewModel(connectionsManager, machineManager);
  }
}
