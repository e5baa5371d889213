/*
 * Dagger Factory for FeedRateOverrideView, which has no dependencies. create returns the single
 * lazily created factory from InstanceHolder, while get and newInstance build a new view on each
 * call.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class FeedRateOverrideView_Factory implements Factory<FeedRateOverrideView> {
  @Override
  public FeedRateOverrideView get() {
    return newInstance();
  }

  public static FeedRateOverrideView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeedRateOverrideView newInstance() {
    return new FeedRateOverrideView();
  }

  private static final class InstanceHolder {
    private static final FeedRateOverrideView_Factory INSTANCE = new FeedRateOverrideView_Factory();
  }
}
