/*
 * Supplies TouchProbeSettingsViewModel instances for Dagger. On each get() it pulls a
 * TouchProbeSettingsManager from the stored provider and builds a new view model through
 * newInstance.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TouchProbeSettingsViewModel_Factory implements Factory<TouchProbeSettingsViewModel> {
  private final Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider;

  /**
   * Only stores the provider; the manager is not requested until get() runs.
   */
  public TouchProbeSettingsViewModel_Factory(
      Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider) {
    this.touchProbeSettingsManagerProvider = touchProbeSettingsManagerProvider;
  }

  /**
   * Asks the provider on every call, so each returned view model is a new object.
   */
  @Override
  public TouchProbeSettingsViewModel get() {
    return newInstance(touchProbeSettingsManagerProvider.get());
  }

  public static TouchProbeSettingsViewModel_Factory create(
      Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider) {
    return new TouchProbeSettingsViewModel_Factory(touchProbeSettingsManagerProvider);
  }

  /**
   * Static path for callers that already hold the settings manager and need no provider.
   */
  public static TouchProbeSettingsViewModel newInstance(
      TouchProbeSettingsManager touchProbeSettingsManager) {
    return new TouchProbeSettingsViewModel(touchProbeSettingsManager);
  }
}
