/*
 * Supplies RapidOverrideView instances; create() returns one shared factory and each get() or
 * newInstance() call builds a new view with the no-argument constructor.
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
public final class RapidOverrideView_Factory implements Factory<RapidOverrideView> {
  @Override
  public RapidOverrideView get() {
    return newInstance();
  }

  public static RapidOverrideView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RapidOverrideView newInstance() {
    return new RapidOverrideView();
  }

  private static final class InstanceHolder {
    /**
     * Created the first time create() loads the holder class, then reused for every later call.
     */
    private static final RapidOverrideView_Factory INSTANCE = new RapidOverrideView_Factory();
  }
}
