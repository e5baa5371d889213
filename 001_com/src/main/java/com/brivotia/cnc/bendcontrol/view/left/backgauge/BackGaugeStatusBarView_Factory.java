/*
 * Supplies BackGaugeStatusBarView instances through Dagger's Factory interface. The view needs no
 * dependencies, so one shared factory object serves every request, but each get call still builds
 * a new view.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackGaugeStatusBarView_Factory implements Factory<BackGaugeStatusBarView> {
  @Override
  public BackGaugeStatusBarView get() {
    return newInstance();
  }

  public static BackGaugeStatusBarView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeStatusBarView newInstance() {
    return new BackGaugeStatusBarView();
  }

  /**
   * This holder class creates the shared factory only when create is first called, and class
   * initialisation guarantees that happens once.
   */
  private static final class InstanceHolder {
    private static final BackGaugeStatusBarView_Factory INSTANCE = new BackGaugeStatusBarView_Factory();
  }
}
