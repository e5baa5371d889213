/*
 * Supplies MachinePopupsViewModel instances for Dagger. On each get() it fetches a MachineManager
 * from the stored provider and hands it to the constructor through newInstance.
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
public final class MachinePopupsViewModel_Factory implements Factory<MachinePopupsViewModel> {
  private final Provider<MachineManager> machineManagerProvider;

  public MachinePopupsViewModel_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  /**
   * Each call fetches from the provider again and returns a new view model.
   */
  @Override
  public MachinePopupsViewModel get() {
    return newInstance(machineManagerProvider.get());
  }

  public static MachinePopupsViewModel_Factory create(
      Provider<MachineManager> machineManagerProvider) {
    return new MachinePopupsViewModel_Factory(machineManagerProvider);
  }

  /**
   * Static path for callers that already have a MachineManager and want a view model without a
   * factory.
   */
  public static MachinePopupsViewModel newInstance(MachineManager machineManager) {
    return new MachinePopupsViewModel(machineManager);
  }
}
