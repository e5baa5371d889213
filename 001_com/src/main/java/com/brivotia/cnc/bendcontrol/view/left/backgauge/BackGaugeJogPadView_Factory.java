/*
 * Supplies BackGaugeJogPadView to dependency injection. Each get builds a new view, whose
 * constructor fills the key map, while create always returns the one shared factory.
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
public final class BackGaugeJogPadView_Factory implements Factory<BackGaugeJogPadView> {
  @Override
  public BackGaugeJogPadView get() {
    return newInstance();
  }

  public static BackGaugeJogPadView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeJogPadView newInstance() {
    return new BackGaugeJogPadView();
  }

  // Holds the shared factory, created the first time create reads INSTANCE.
  private static final class InstanceHolder {
    private static final BackGaugeJogPadView_Factory INSTANCE = new BackGaugeJogPadView_Factory();
  }
}
