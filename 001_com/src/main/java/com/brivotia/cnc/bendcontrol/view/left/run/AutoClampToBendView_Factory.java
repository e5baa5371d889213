/*
 * Dagger Factory for AutoClampToBendView, which has no dependencies. create returns one shared
 * factory instance, and each get builds a new view.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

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
public final class AutoClampToBendView_Factory implements Factory<AutoClampToBendView> {
  @Override
  public AutoClampToBendView get() {
    return newInstance();
  }

  public static AutoClampToBendView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AutoClampToBendView newInstance() {
    return new AutoClampToBendView();
  }

  // Class initialization runs only once, so every create call returns the same factory, built on
  // first use.
  private static final class InstanceHolder {
    private static final AutoClampToBendView_Factory INSTANCE = new AutoClampToBendView_Factory();
  }
}
