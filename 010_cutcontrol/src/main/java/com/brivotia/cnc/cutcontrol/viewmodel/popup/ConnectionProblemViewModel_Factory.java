/*
 * Supplies ConnectionProblemViewModel instances for Dagger. On each get() it pulls a
 * MachineManager from the stored provider and passes it to the constructor through newInstance.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConnectionProblemViewModel_Factory implements Factory<ConnectionProblemViewModel> {
  private final Provider<MachineManager> machineManagerProvider;

  public ConnectionProblemViewModel_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  /**
   * Asks the provider again on each call and builds a new view model each time.
   */
  @Override
  public ConnectionProblemViewModel get() {
    return newInstance(machineManagerProvider.get());
  }

  public static ConnectionProblemViewModel_Factory create(
      Provider<MachineManager> machineManagerProvider) {
    return new ConnectionProblemViewModel_Factory(machineManagerProvider);
  }

  /**
   * Static path for callers that already hold a MachineManager and need no provider.
   */
  public static ConnectionProblemViewModel newInstance(MachineManager machineManager) {
    return new ConnectionProblemViewModel(machineManager);
  }
}
