/*
 * Supplies BackGaugeControlView to dependency injection. get delegates to newInstance, which calls
 * the no-argument constructor, so every get returns a new view, while create always returns the
 * same shared factory.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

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
public final class BackGaugeControlView_Factory implements Factory<BackGaugeControlView> {
  @Override
  public BackGaugeControlView get() {
    return newInstance();
  }

  public static BackGaugeControlView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeControlView newInstance() {
    return new BackGaugeControlView();
  }

  // The JVM initializes this holder only when create first reads INSTANCE, so the single factory
  // is built lazily and exactly once.
  private static final class InstanceHolder {
    private static final BackGaugeControlView_Factory INSTANCE = new BackGaugeControlView_Factory();
  }
}
