/*
 * Builds HomingViewModel objects for Dagger: five providers are stored, and get() asks each for an
 * instance in constructor order (status manager, coordinate system manager, settings manager,
 * machine manager, execution manager) and passes them to newInstance. create() wraps the providers
 * into a new factory, and newInstance constructs the view model from instances the caller already
 * holds, skipping the providers entirely.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for HomingViewModel. Unscoped: every get() builds a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomingViewModel_Factory implements Factory<HomingViewModel> {
  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  /**
   * Only stores the providers; none of them is asked for an instance until get() runs, so creating
   * the factory creates no manager.
   */
  public HomingViewModel_Factory(Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
  }

  @Override
  public HomingViewModel get() {
    // Arguments follow the constructor's parameter order; the five types all differ, so a swapped
    // pair would fail to compile rather than inject the wrong manager in the wrong slot.
    return newInstance(machineStatusManagerProvider.get(), coordinateSystemManagerProvider.get(), machineSettingsManagerProvider.get(), machineManagerProvider.get(), executionManagerProvider.get());
  }

  /**
   * Does the same as calling the constructor with the same five providers, in the same order.
   */
  public static HomingViewModel_Factory create(Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    return new HomingViewModel_Factory(machineStatusManagerProvider, coordinateSystemManagerProvider, machineSettingsManagerProvider, machineManagerProvider, executionManagerProvider);
  }

  public static HomingViewModel newInstance(MachineStatusManager machineStatusManager,
      CoordinateSystemManager coordinateSystemManager,
      MachineSettingsManager machineSettingsManager,
      MachineManager machineManager,
      ExecutionManager executionManager) {
    // The constructor builds a new homingAllowed binding over the machine and execution managers'
    // properties, so each view model made here holds its own binding on them.
    return new HomingViewModel(machineStatusManager, coordinateSystemManager, machineSettingsManager, machineManager, executionManager);
  }
}
