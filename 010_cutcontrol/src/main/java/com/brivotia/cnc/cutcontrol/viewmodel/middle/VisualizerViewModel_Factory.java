/*
 * Builds VisualizerViewModel instances for Dagger from five providers, one for each constructor
 * dependency. The providers are stored when the factory is made. Each get() then pulls a value
 * from every provider and passes them to newInstance, which calls the constructor. The two static
 * methods are separate entry points: create wraps providers in a factory, and newInstance builds a
 * view model directly from managers the caller already holds.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VisualizerViewModel_Factory implements Factory<VisualizerViewModel> {
  /**
   * Providers are held instead of managers, so the managers are only requested when get() runs,
   * not when the factory is built.
   */
  private final Provider<MultiProgramManager> multiProgramManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<MachiningPlanManager> machiningPlanManagerProvider;

  /**
   * Only stores the providers; nothing is fetched here, so building the factory has no effect on
   * the managers.
   */
  public VisualizerViewModel_Factory(
      Provider<MultiProgramManager> multiProgramManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachiningPlanManager> machiningPlanManagerProvider) {
    this.multiProgramManagerProvider = multiProgramManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.machiningPlanManagerProvider = machiningPlanManagerProvider;
  }

  /**
   * Asks the providers in constructor-parameter order and returns a new view model on every call,
   * because newInstance always uses new. If any provider throws, no view model is built.
   */
  @Override
  public VisualizerViewModel get() {
    return newInstance(multiProgramManagerProvider.get(), machineStatusManagerProvider.get(), localSettingsManagerProvider.get(), coordinateSystemManagerProvider.get(), machiningPlanManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor; it does exactly what the constructor does and adds no
   * caching.
   */
  public static VisualizerViewModel_Factory create(
      Provider<MultiProgramManager> multiProgramManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachiningPlanManager> machiningPlanManagerProvider) {
    return new VisualizerViewModel_Factory(multiProgramManagerProvider, machineStatusManagerProvider, localSettingsManagerProvider, coordinateSystemManagerProvider, machiningPlanManagerProvider);
  }

  /**
   * Every parameter has a distinct type, so a change to the VisualizerViewModel constructor's
   * order that is not matched here fails to compile instead of passing a manager to the wrong
   * slot.
   */
  public static VisualizerViewModel newInstance(MultiProgramManager multiProgramManager,
      MachineStatusManager machineStatusManager, LocalSettingsManager localSettingsManager,
      CoordinateSystemManager coordinateSystemManager,
      MachiningPlanManager machiningPlanManager) {
    return new VisualizerViewModel(multiProgramManager, machineStatusManager, localSettingsManager, coordinateSystemManager, machiningPlanManager);
  }
}
