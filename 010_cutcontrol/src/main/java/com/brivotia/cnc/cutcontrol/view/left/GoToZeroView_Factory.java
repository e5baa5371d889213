/*
 * Supplies GoToZeroView instances: create() hands out one shared factory, while get() and
 * newInstance() each build a fresh view through its no-argument constructor.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GoToZeroView_Factory implements Factory<GoToZeroView> {
  @Override
  public GoToZeroView get() {
    return newInstance();
  }

  public static GoToZeroView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GoToZeroView newInstance() {
    return new GoToZeroView();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create() first touches the holder class, and reused afterwards.
     */
    private static final GoToZeroView_Factory INSTANCE = new GoToZeroView_Factory();
  }
}
