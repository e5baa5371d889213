/*
 * Creates SpindleOverrideViewModel instances from a provider of the override manager. get fetches
 * the manager on every call and returns a new view model, and newInstance builds one directly from
 * a manager.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.SpindleOverrideManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SpindleOverrideViewModel_Factory implements Factory<SpindleOverrideViewModel> {
  private final Provider<SpindleOverrideManager> spindleOverrideManagerProvider;

  public SpindleOverrideViewModel_Factory(Provider<SpindleOverrideManager> spindleOverrideManagerProvider) {
    this.spindleOverrideManagerProvider = spindleOverrideManagerProvider;
  }

  @Override
  public SpindleOverrideViewModel get() {
    // Fetches the manager once per call, so each view model receives whatever the provider returns
    // at that moment.
    return newInstance(spindleOverrideManagerProvider.get());
  }

  public static SpindleOverrideViewModel_Factory create(
      Provider<SpindleOverrideManager> spindleOverrideManagerProvider) {
    return new SpindleOverrideViewModel_Factory(spindleOverrideManagerProvider);
  }

  /**
   * Builds the view model directly, without going through a provider.
   */
  public static SpindleOverrideViewModel newInstance(SpindleOverrideManager spindleOverrideManager) {
    return new SpindleOverrideViewModel(spindleOverrideManager);
  }
}
