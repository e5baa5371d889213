/*
 * Builds TouchProbeViewModel instances for Dagger, which resolves their four manager dependencies.
 * The constructor only stores one Provider per dependency and resolves nothing. Each get() call
 * asks every provider for a value in the order of the view model's constructor parameters, then
 * builds a new view model. create wraps providers in a factory, and newInstance builds straight
 * from manager objects that are already resolved.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.TouchProbeManager;
import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;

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
public final class TouchProbeViewModel_Factory implements Factory<TouchProbeViewModel> {
  // Providers are held instead of managers so that resolution waits until get() and follows
  // whatever scope the provider has.
  private final Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider;

  private final Provider<TouchProbeManager> touchProbeManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  public TouchProbeViewModel_Factory(
      Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider,
      Provider<TouchProbeManager> touchProbeManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    this.touchProbeSettingsManagerProvider = touchProbeSettingsManagerProvider;
    this.touchProbeManagerProvider = touchProbeManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
  }

  // Each call builds a new view model. Whether the managers are shared between those view models
  // depends only on what the providers return.
  @Override
  public TouchProbeViewModel get() {
    // Each argument's provider is queried in parameter order: settings, probe, coordinate system,
    // machine.
    return newInstance(touchProbeSettingsManagerProvider.get(), touchProbeManagerProvider.get(), coordinateSystemManagerProvider.get(), machineManagerProvider.get());
  }

  // Static form of the constructor, taking the providers in the same order.
  public static TouchProbeViewModel_Factory create(
      Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider,
      Provider<TouchProbeManager> touchProbeManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    return new TouchProbeViewModel_Factory(touchProbeSettingsManagerProvider, touchProbeManagerProvider, coordinateSystemManagerProvider, machineManagerProvider);
  }

  // Skips the providers entirely, so the caller must pass instances that are already resolved.
  public static TouchProbeViewModel newInstance(
      TouchProbeSettingsManager touchProbeSettingsManager,
      TouchProbeManager touchProbeManager,
      CoordinateSystemManager coordinateSystemManager,
      MachineManager machineManager) {
    return new TouchProbeViewModel(touchProbeSettingsManager, touchProbeManager, coordinateSystemManager, machineManager);
  }
}
