/*
 * Dagger factory that builds BackGaugeJogStepView through its no-argument constructor. create
 * returns one shared factory, while get and newInstance make a new view on every call.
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
public final class BackGaugeJogStepView_Factory implements Factory<BackGaugeJogStepView> {
  @Override
  public BackGaugeJogStepView get() {
    return newInstance();
  }

  public static BackGaugeJogStepView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeJogStepView newInstance() {
    return new BackGaugeJogStepView();
  }

  // The JVM initializes this holder on the first call to create, so the shared factory is made
  // lazily and only once.
  private static final class InstanceHolder {
    private static final BackGaugeJogStepView_Factory INSTANCE = new BackGaugeJogStepView_Factory();
  }
}
