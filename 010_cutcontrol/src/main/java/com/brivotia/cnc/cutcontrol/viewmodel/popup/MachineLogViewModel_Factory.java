/*
 * Supplies MachineLogViewModel instances for Dagger. On each get() it takes a MachineManager from
 * the stored provider and builds a new view model through newInstance.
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
public final class MachineLogViewModel_Factory implements Factory<MachineLogViewModel> {
  private final Provider<MachineManager> machineManagerProvider;

  public MachineLogViewModel_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  /**
   * Asks the provider on every call, so each returned view model is a separate object.
   */
  @Override
  public MachineLogViewModel get() {
    return newInstance(machineManagerProvider.get());
  }

  public static MachineLogViewModel_Factory create(Provider<MachineManager> machineManagerProvider) {
    return new MachineLogViewModel_Factory(machineManagerProvider);
  }

  /**
   * Static path that builds the view model straight from a MachineManager, with no provider
   * involved.
   */
  public static MachineLogViewModel newInstance(MachineManager machineManager) {
    return new MachineLogViewModel(machineManager);
  }
}
