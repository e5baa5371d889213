/*
 * Creates TouchProbeManager for Dagger from six providers matching its constructor's dependencies.
 * create() builds the factory, get() resolves each provider and delegates to newInstance(), and
 * newInstance() calls the constructor directly, which lets callers holding concrete managers
 * bypass the providers.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope appears only as metadata; this class returns a fresh manager from every
 * get() and keeps no reference to it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class TouchProbeManager_Factory implements Factory<TouchProbeManager> {
  /**
   * Providers are kept unresolved; none is called until get(), so building the factory does not
   * construct any manager.
   */
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  private final Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<ProbeWarningManager> probeWarningManagerProvider;

  public TouchProbeManager_Factory(
      Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<ProbeWarningManager> probeWarningManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
    this.touchProbeSettingsManagerProvider = touchProbeSettingsManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.probeWarningManagerProvider = probeWarningManagerProvider;
  }

  @Override
  public TouchProbeManager get() {
    // Providers are asked in constructor order, machine manager first and probe warning manager
    // last; every call to get() asks all six again.
    return newInstance(
        machineManagerProvider.get(),
        machineStatusManagerProvider.get(),
        machineSettingsManagerProvider.get(),
        touchProbeSettingsManagerProvider.get(),
        coordinateSystemManagerProvider.get(),
        probeWarningManagerProvider.get());
  }

  /**
   * Only wraps the six providers in a new factory, calling none of them.
   */
  public static TouchProbeManager_Factory create(
      Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<ProbeWarningManager> probeWarningManagerProvider) {
    return new TouchProbeManager_Factory(
        machineManagerProvider,
        machineStatusManagerProvider,
        machineSettingsManagerProvider,
        touchProbeSettingsManagerProvider,
        coordinateSystemManagerProvider,
        probeWarningManagerProvider);
  }

  /**
   * Each argument goes straight to the TouchProbeManager constructor, which binds test mode to the
   * status manager's probe input selection, so passing a null status manager makes this call fail.
   */
  public static TouchProbeManager newInstance(
      MachineManager machineManager,
      MachineStatusManager machineStatusManager,
      MachineSettingsManager machineSettingsManager,
      TouchProbeSettingsManager touchProbeSettingsManager,
      CoordinateSystemManager coordinateSystemManager,
      ProbeWarningManager probeWarningManager) {
    return new TouchProbeManager(
        machineManager,
        machineStatusManager,
        machineSettingsManager,
        touchProbeSettingsManager,
        coordinateSystemManager,
        probeWarningManager);
  }
}
