/*
 * Dagger factory that builds BackGaugeMoveToView through its no-argument constructor. create
 * returns one shared factory, while get and newInstance make a new view each call.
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
public final class BackGaugeMoveToView_Factory implements Factory<BackGaugeMoveToView> {
  @Override
  public BackGaugeMoveToView get() {
    return newInstance();
  }

  public static BackGaugeMoveToView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeMoveToView newInstance() {
    return new BackGaugeMoveToView();
  }

  // The JVM initializes this holder on first use of create, so exactly one factory is made,
  // lazily.
  private static final class InstanceHolder {
    private static final BackGaugeMoveToView_Factory INSTANCE = new BackGaugeMoveToView_Factory();
  }
}
