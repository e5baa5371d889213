/*
 * Dagger factory for UnitsView, which has no dependencies. create always returns the one shared
 * instance held in InstanceHolder, which is built on first use of that nested class. get builds a
 * new view on every call.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UnitsView_Factory implements Factory<UnitsView> {
  @Override
  public UnitsView get() {
    return newInstance();
  }

  public static UnitsView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /** Proxies {@link UnitsView#UnitsView()}. */
  public static UnitsView newInstance() {
    return new UnitsView();
  }

  private static final class InstanceHolder {
    private static final UnitsView_Factory INSTANCE = new UnitsView_Factory();
  }
}
