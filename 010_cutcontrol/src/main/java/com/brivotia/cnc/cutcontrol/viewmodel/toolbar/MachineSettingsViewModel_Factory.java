/*
 * Builds MachineSettingsViewModel instances for the dependency injection framework from four
 * stored providers, one per constructor argument: machine manager, machine settings manager,
 * execution manager and local settings manager. Each get() asks every provider for a value in that
 * order and hands the four to newInstance, which calls the constructor, so each call yields a new
 * view model. create wraps a set of providers in a new factory.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineSettingsViewModel_Factory implements Factory<MachineSettingsViewModel> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  /**
   * The providers are kept as given and not queried here; values are requested only when get()
   * runs.
   */
  public MachineSettingsViewModel_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<ExecutionManager> executionManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public MachineSettingsViewModel get() {
    return newInstance(machineManagerProvider.get(), machineSettingsManagerProvider.get(), executionManagerProvider.get(), localSettingsManagerProvider.get());
  }

  public static MachineSettingsViewModel_Factory create(
      Provider<MachineManager> machineManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<ExecutionManager> executionManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new MachineSettingsViewModel_Factory(machineManagerProvider, machineSettingsManagerProvider, executionManagerProvider, localSettingsManagerProvider);
  }

  /**
   * This can also be called directly with ready-made managers, bypassing the providers; its
   * parameter order follows the view model constructor.
   */
  public static MachineSettingsViewModel newInstance(MachineManager machineManager,
      MachineSettingsManager machineSettingsManager, ExecutionManager executionManager,
      LocalSettingsManager localSettingsManager) {
    return new MachineSettingsViewModel(machineManager, machineSettingsManager, executionManager, localSettingsManager);
  }
}
