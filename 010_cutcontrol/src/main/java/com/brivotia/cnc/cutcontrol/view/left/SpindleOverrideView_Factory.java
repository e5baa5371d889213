/*
 * Supplies SpindleOverrideView instances; one shared factory comes from create(), and every get()
 * or newInstance() call constructs a separate view.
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
public final class SpindleOverrideView_Factory implements Factory<SpindleOverrideView> {
  @Override
  public SpindleOverrideView get() {
    return newInstance();
  }

  public static SpindleOverrideView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SpindleOverrideView newInstance() {
    return new SpindleOverrideView();
  }

  private static final class InstanceHolder {
    /**
     * Initialized on the first create() call through loading of the holder class, then returned by
     * every later call.
     */
    private static final SpindleOverrideView_Factory INSTANCE = new SpindleOverrideView_Factory();
  }
}
