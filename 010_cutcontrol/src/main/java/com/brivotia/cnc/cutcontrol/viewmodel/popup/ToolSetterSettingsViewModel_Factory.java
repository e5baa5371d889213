/*
 * Supplies ToolSetterSettingsViewModel instances for Dagger from two providers, one for the
 * settings manager and one for the status manager. Each get() pulls from both providers and passes
 * the results to newInstance, which calls the constructor.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ToolSetterSettingsViewModel_Factory implements Factory<ToolSetterSettingsViewModel> {
  /**
   * Both providers are stored once and only queried when a view model is built.
   */
  private final Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public ToolSetterSettingsViewModel_Factory(
      Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.toolSetterSettingsManagerProvider = toolSetterSettingsManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  /**
   * Fetches the settings manager first, then the status manager, matching the constructor's
   * parameter order, and returns a new view model on every call.
   */
  @Override
  public ToolSetterSettingsViewModel get() {
    return newInstance(toolSetterSettingsManagerProvider.get(), machineStatusManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor; no caching or other work is added.
   */
  public static ToolSetterSettingsViewModel_Factory create(
      Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new ToolSetterSettingsViewModel_Factory(toolSetterSettingsManagerProvider, machineStatusManagerProvider);
  }

  /**
   * The two parameters have different types, so an order that disagrees with the constructor fails
   * to compile instead of swapping the managers.
   */
  public static ToolSetterSettingsViewModel newInstance(
      ToolSetterSettingsManager toolSetterSettingsManager,
      MachineStatusManager machineStatusManager) {
    return new ToolSetterSettingsViewModel(toolSetterSettingsManager, machineStatusManager);
  }
}
