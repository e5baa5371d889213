/*
 * Dagger factory for RapidOverrideViewModel. get asks the single provider for a
 * RapidOverrideManager and builds a new view model on each call. create wraps a provider, and
 * newInstance builds from a ready manager.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.RapidOverrideManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RapidOverrideViewModel_Factory implements Factory<RapidOverrideViewModel> {
  private final Provider<RapidOverrideManager> rapidOverrideManagerProvider;

  public RapidOverrideViewModel_Factory(
      Provider<RapidOverrideManager> rapidOverrideManagerProvider) {
    this.rapidOverrideManagerProvider = rapidOverrideManagerProvider;
  }

  @Override
  public RapidOverrideViewModel get() {
    // Returns a new view model per call; whether the manager is shared depends on the provider's
    // binding.
    return newInstance(rapidOverrideManagerProvider.get());
  }

  public static RapidOverrideViewModel_Factory create(
      Provider<RapidOverrideManager> rapidOverrideManagerProvider) {
    return new RapidOverrideViewModel_Factory(rapidOverrideManagerProvider);
  }

  public static RapidOverrideViewModel newInstance(RapidOverrideManager rapidOverrideManager) {
    return new RapidOverrideViewModel(rapidOverrideManager);
  }
}
