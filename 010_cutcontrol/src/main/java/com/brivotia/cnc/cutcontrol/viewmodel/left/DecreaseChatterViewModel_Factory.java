/*
 * Dagger factory for DecreaseChatterViewModel. Each get call asks the provider for a
 * MachineManager and passes it to the constructor through newInstance. create builds a new factory
 * around the given provider each time.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DecreaseChatterViewModel_Factory
    implements Factory<DecreaseChatterViewModel> {
  private final Provider<MachineManager> machineManagerProvider;

  public DecreaseChatterViewModel_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public DecreaseChatterViewModel get() {
    // The provider is queried on every call, so sharing of the manager between view models is set
    // by the provider.
    return newInstance(machineManagerProvider.get());
  }

  public static DecreaseChatterViewModel_Factory create(
      Provider<MachineManager> machineManagerProvider) {
    return new DecreaseChatterViewModel_Factory(machineManagerProvider);
  }

  /** Proxies {@link DecreaseChatterViewModel#DecreaseChatterViewModel(MachineManager)}. */
  public static DecreaseChatterViewModel newInstance(MachineManager machineManager) {
    // Direct constructor call for callers holding a MachineManager.
    return new DecreaseChatterViewModel(machineManager);
  }
}
