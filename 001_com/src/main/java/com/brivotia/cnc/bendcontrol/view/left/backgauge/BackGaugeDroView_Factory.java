/*
 * Supplies BackGaugeDroView to dependency injection. Each get builds a new view through the
 * no-argument constructor, while create always returns the one shared factory held below.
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
public final class BackGaugeDroView_Factory implements Factory<BackGaugeDroView> {
  @Override
  public BackGaugeDroView get() {
    return newInstance();
  }

  public static BackGaugeDroView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackGaugeDroView newInstance() {
    return new BackGaugeDroView();
  }

  // Lazily creates the single factory instance the first time create is called.
  private static final class InstanceHolder {
    private static final BackGaugeDroView_Factory INSTANCE = new BackGaugeDroView_Factory();
  }
}
