/*
 * Builds DistanceToLimitsViewModel objects for Dagger: three providers are stored, and get() asks
 * each for an instance in constructor order (distance manager, settings manager, machine manager)
 * and passes them to newInstance. create() wraps the providers into a factory, and newInstance
 * constructs the view model from instances the caller already holds, skipping the providers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.DistanceToLimitsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for DistanceToLimitsViewModel. Unscoped: every get() builds a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DistanceToLimitsViewModel_Factory implements Factory<DistanceToLimitsViewModel> {
  private final Provider<DistanceToLimitsManager> distanceToLimitsManagerProvider;

  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  /**
   * Only stores the providers; nothing is requested from them until get() runs, so building the
   * factory creates no manager.
   */
  public DistanceToLimitsViewModel_Factory(Provider<DistanceToLimitsManager> distanceToLimitsManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    this.distanceToLimitsManagerProvider = distanceToLimitsManagerProvider;
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public DistanceToLimitsViewModel get() {
    // The arguments follow the constructor's parameter order; the three types differ, so a swapped
    // pair would fail to compile rather than wire the wrong manager.
    return newInstance(distanceToLimitsManagerProvider.get(), machineSettingsManagerProvider.get(), machineManagerProvider.get());
  }

  public static DistanceToLimitsViewModel_Factory create(Provider<DistanceToLimitsManager> distanceToLimitsManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    return new DistanceToLimitsViewModel_Factory(distanceToLimitsManagerProvider, machineSettingsManagerProvider, machineManagerProvider);
  }

  public static DistanceToLimitsViewModel newInstance(DistanceToLimitsManager distanceToLimitsManager,
      MachineSettingsManager machineSettingsManager,
      MachineManager machineManager) {
    // The constructor builds a new canDisplayDistances binding over the machine manager's
    // properties, so each view model made here carries its own listener on those two properties.
    return new DistanceToLimitsViewModel(distanceToLimitsManager, machineSettingsManager, machineManager);
  }
}
