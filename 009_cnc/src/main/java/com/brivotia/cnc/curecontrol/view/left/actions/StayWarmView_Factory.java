/*
 * Dagger factory for StayWarmView, which needs no dependencies. create() always returns one shared
 * factory instance, held lazily in InstanceHolder.
 */
package com.brivotia.cnc.curecontrol.view.left.actions;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StayWarmView_Factory implements Factory<StayWarmView> {
  @Override
  public StayWarmView get() {
    // Builds a new view on each call, even though the factory itself is shared.
    return newInstance();
  }

  public static StayWarmView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StayWarmView newInstance() {
    return new StayWarmView();
  }

  private static final class InstanceHolder {
    private static final StayWarmView_Factory INSTANCE = new StayWarmView_Factory();
  }
}
