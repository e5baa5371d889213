/*
 * Builds StatusBarViewModel instances for Dagger from three providers: machine status, machine
 * settings and statistics. The constructor only stores them. Each get() call pulls one value from
 * each provider, in constructor-parameter order, into a new view model that still needs
 * initialize(). create and newInstance are static helpers: one takes providers, the other takes
 * instances that are already resolved.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import com.brivotia.cnc.cutcontrol.manager.StatisticsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StatusBarViewModel_Factory implements Factory<StatusBarViewModel> {
  // Held as providers so that no manager is created or looked up until get() is called.
  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public StatusBarViewModel_Factory(
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  // A new view model per call; the providers' scopes decide whether the managers behind it are
  // shared.
  @Override
  public StatusBarViewModel get() {
    return newInstance(machineStatusManagerProvider.get(), machineSettingsManagerProvider.get(), statisticsManagerProvider.get());
  }

  public static StatusBarViewModel_Factory create(
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new StatusBarViewModel_Factory(machineStatusManagerProvider, machineSettingsManagerProvider, statisticsManagerProvider);
  }

  // Bypasses the providers; the caller supplies all three managers in constructor order.
  public static StatusBarViewModel newInstance(MachineStatusManager machineStatusManager,
      MachineSettingsManager machineSettingsManager, StatisticsManager statisticsManager) {
    return new StatusBarViewModel(machineStatusManager, machineSettingsManager, statisticsManager);
  }
}
