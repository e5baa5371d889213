/*
 * Creates ToggleFloodCoolantViewModel instances from providers of the machine and machine status
 * managers. create wraps the two providers in a new factory. get calls both providers on every
 * request and hands the results to newInstance, which runs the view model's constructor. Nothing
 * is cached, so each get returns a fresh view model.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ToggleFloodCoolantViewModel_Factory implements Factory<ToggleFloodCoolantViewModel> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public ToggleFloodCoolantViewModel_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  @Override
  public ToggleFloodCoolantViewModel get() {
    // Both providers are called on each call, machine manager first, matching the constructor's
    // parameter order.
    return newInstance(machineManagerProvider.get(), machineStatusManagerProvider.get());
  }

  public static ToggleFloodCoolantViewModel_Factory create(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new ToggleFloodCoolantViewModel_Factory(machineManagerProvider, machineStatusManagerProvider);
  }

  public static ToggleFloodCoolantViewModel newInstance(MachineManager machineManager,
      MachineStatusManager machineStatusManager) {
    // The argument order must stay machine manager, then status manager, to match the view model's
    // constructor.
    return new ToggleFloodCoolantViewModel(machineManager, machineStatusManager);
  }
}
