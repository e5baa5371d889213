/*
 * Dagger factory for MainViewModel. Each get call asks the provider for a MachineManager and
 * builds a new view model around it. The returned view model is not bound to the ready flag until
 * its initialize method is called.
 */
package com.brivotia.cnc.cutcontrol.viewmodel;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<MachineManager> machineManagerProvider;

  public MainViewModel_Factory(Provider<MachineManager> machineManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(machineManagerProvider.get());
  }

  /**
   * Wraps the given provider in a new factory; nothing is resolved until get is called.
   */
  public static MainViewModel_Factory create(Provider<MachineManager> machineManagerProvider) {
    return new MainViewModel_Factory(machineManagerProvider);
  }

  /** Proxies {@link MainViewModel#MainViewModel(MachineManager)}. */
  public static MainViewModel newInstance(MachineManager machineManager) {
    // Bypasses the provider for callers that already hold a MachineManager.
    return new MainViewModel(machineManager);
  }
}
