/*
 * Dagger Factory for BackGaugeStopView. create hands out one lazily built shared factory, and both
 * get and newInstance build a fresh view each time through its injectable no-argument constructor.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackGaugeStopView_Factory implements Factory<BackGaugeStopView> {
  @Override
  public BackGaugeStopView get() {
    return newInstance();
  }

  public static BackGaugeStopView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeStopView newInstance() {
    return new BackGaugeStopView();
  }

  private static final class InstanceHolder {
    private static final BackGaugeStopView_Factory INSTANCE = new BackGaugeStopView_Factory();
  }
}
