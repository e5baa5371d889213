/*
 * Builds ToolStatusViewModel instances for dependency injection. Unlike newInstance, get also runs
 * the members injector, which calls initialize. View models obtained through get therefore arrive
 * with chipLoadProperty already bound.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ToolStatusViewModel_Factory implements Factory<ToolStatusViewModel> {
  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  public ToolStatusViewModel_Factory(Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public ToolStatusViewModel get() {
    ToolStatusViewModel instance = newInstance(machineStatusManagerProvider.get(), localSettingsManagerProvider.get());
    // Must follow construction; skipping it would leave chip load unbound and stuck at 0.0.
    ToolStatusViewModel_MembersInjector.injectInitialize(instance);
    return instance;
  }

  /**
   * Only wraps the providers; no manager is resolved until get.
   */
  public static ToolStatusViewModel_Factory create(
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new ToolStatusViewModel_Factory(machineStatusManagerProvider, localSettingsManagerProvider);
  }

  /**
   * Constructs only; instances made here have not run initialize.
   */
  public static ToolStatusViewModel newInstance(MachineStatusManager machineStatusManager,
      LocalSettingsManager localSettingsManager) {
    return new ToolStatusViewModel(machineStatusManager, localSettingsManager);
  }
}
