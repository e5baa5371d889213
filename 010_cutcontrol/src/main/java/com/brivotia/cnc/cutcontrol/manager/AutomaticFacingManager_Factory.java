/*
 * Dagger-generated factory for AutomaticFacingManager. It holds one provider per constructor
 * dependency, resolves all four on get, and passes them to the injectable constructor in
 * declaration order. The constructor only stores its references and generates nothing.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingLimitsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The recorded Singleton scope is metadata for Dagger's component. This factory's get still builds
 * a new manager on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AutomaticFacingManager_Factory implements Factory<AutomaticFacingManager> {
  /**
   * The providers are kept unresolved until get, so no dependency is created when the factory
   * itself is built.
   */
  private final Provider<AutomaticFacingSettingsManager> automaticFacingSettingsManagerProvider;

  private final Provider<AutomaticFacingLimitsManager> automaticFacingLimitsManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<MultiProgramManager> programManagerProvider;

  public AutomaticFacingManager_Factory(
      Provider<AutomaticFacingSettingsManager> automaticFacingSettingsManagerProvider,
      Provider<AutomaticFacingLimitsManager> automaticFacingLimitsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MultiProgramManager> programManagerProvider) {
    this.automaticFacingSettingsManagerProvider = automaticFacingSettingsManagerProvider;
    this.automaticFacingLimitsManagerProvider = automaticFacingLimitsManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.programManagerProvider = programManagerProvider;
  }

  @Override
  public AutomaticFacingManager get() {
    // The arguments follow the constructor order: settings, limits, coordinate system, then
    // program manager. Swapping two of them would not compile, because all four types differ.
    return newInstance(
        automaticFacingSettingsManagerProvider.get(),
        automaticFacingLimitsManagerProvider.get(),
        coordinateSystemManagerProvider.get(),
        programManagerProvider.get());
  }

  /**
   * Static creation entry point that only stores the four providers.
   */
  public static AutomaticFacingManager_Factory create(
      Provider<AutomaticFacingSettingsManager> automaticFacingSettingsManagerProvider,
      Provider<AutomaticFacingLimitsManager> automaticFacingLimitsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MultiProgramManager> programManagerProvider) {
    return new AutomaticFacingManager_Factory(automaticFacingSettingsManagerProvider, automaticFacingLimitsManagerProvider, coordinateSystemManagerProvider, programManagerProvider);
  }

  /**
   * Builds a manager directly from ready-made dependencies, bypassing the providers.
   */
  public static AutomaticFacingManager newInstance(
      AutomaticFacingSettingsManager automaticFacingSettingsManager,
      AutomaticFacingLimitsManager automaticFacingLimitsManager,
      CoordinateSystemManager coordinateSystemManager, MultiProgramManager programManager) {
    return new AutomaticFacingManager(automaticFacingSettingsManager, automaticFacingLimitsManager, coordinateSystemManager, programManager);
  }
}
