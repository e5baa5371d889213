/*
 * Dagger factory that builds BackGaugeJogSpeedView through its no-argument constructor. create
 * hands out one shared factory, while get and newInstance construct a new view on every call.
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
public final class BackGaugeJogSpeedView_Factory implements Factory<BackGaugeJogSpeedView> {
  @Override
  public BackGaugeJogSpeedView get() {
    return newInstance();
  }

  public static BackGaugeJogSpeedView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeJogSpeedView newInstance() {
    return new BackGaugeJogSpeedView();
  }

  // The holder class is initialized by the JVM on the first call to create, which makes the shared
  // factory lazily and only once.
  private static final class InstanceHolder {
    private static final BackGaugeJogSpeedView_Factory INSTANCE = new BackGaugeJogSpeedView_Factory();
  }
}
