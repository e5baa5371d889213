/*
 * Dagger factory for FeedOverrideViewModel. get asks the single provider for a
 * FeedRateOverrideManager and builds a new view model on each call. create wraps a provider, and
 * newInstance builds from a ready manager.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.FeedRateOverrideManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeedOverrideViewModel_Factory implements Factory<FeedOverrideViewModel> {
  private final Provider<FeedRateOverrideManager> feedRateOverrideManagerProvider;

  public FeedOverrideViewModel_Factory(
      Provider<FeedRateOverrideManager> feedRateOverrideManagerProvider) {
    this.feedRateOverrideManagerProvider = feedRateOverrideManagerProvider;
  }

  @Override
  public FeedOverrideViewModel get() {
    // Returns a new view model on every call; whether the manager inside is shared depends on the
    // provider's binding.
    return newInstance(feedRateOverrideManagerProvider.get());
  }

  public static FeedOverrideViewModel_Factory create(
      Provider<FeedRateOverrideManager> feedRateOverrideManagerProvider) {
    return new FeedOverrideViewModel_Factory(feedRateOverrideManagerProvider);
  }

  public static FeedOverrideViewModel newInstance(
      FeedRateOverrideManager feedRateOverrideManager) {
    return new FeedOverrideViewModel(feedRateOverrideManager);
  }
}
