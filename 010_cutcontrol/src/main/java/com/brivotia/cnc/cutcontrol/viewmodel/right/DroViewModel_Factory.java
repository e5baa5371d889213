/*
 * Builds DroViewModel objects for Dagger: four providers are stored, and get() asks each for an
 * instance in constructor order (status manager, local settings, coordinate system manager,
 * execution manager) and passes them to newInstance. create() wraps the four providers into a
 * factory, and newInstance builds the view model from instances already in hand, bypassing the
 * providers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for DroViewModel. Unscoped: every get() builds a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DroViewModel_Factory implements Factory<DroViewModel> {
  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  /**
   * Only stores the providers; no manager is requested until get() runs, so building this factory
   * has no side effects on the managers.
   */
  public DroViewModel_Factory(Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
  }

  @Override
  public DroViewModel get() {
    // Arguments follow the constructor's parameter order; the four types are all different, so a
    // swapped pair would fail to compile instead of injecting the wrong manager.
    return newInstance(machineStatusManagerProvider.get(), localSettingsManagerProvider.get(), coordinateSystemManagerProvider.get(), executionManagerProvider.get());
  }

  public static DroViewModel_Factory create(Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    return new DroViewModel_Factory(machineStatusManagerProvider, localSettingsManagerProvider, coordinateSystemManagerProvider, executionManagerProvider);
  }

  public static DroViewModel newInstance(MachineStatusManager machineStatusManager,
      LocalSettingsManager localSettingsManager,
      CoordinateSystemManager coordinateSystemManager,
      ExecutionManager executionManager) {
    // The DroViewModel constructor only stores its four references; its converted position
    // bindings are built later, each time a position method is called.
    return new DroViewModel(machineStatusManager, localSettingsManager, coordinateSystemManager, executionManager);
  }
}
