/*
 * Creates ActionBarView for Dagger through a no-argument constructor; create always returns the
 * same lazily built factory, while get and newInstance make a new view on each call.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActionBarView_Factory implements Factory<ActionBarView> {
  @Override
  public ActionBarView get() {
    return newInstance();
  }

  public static ActionBarView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActionBarView newInstance() {
    return new ActionBarView();
  }

  private static final class InstanceHolder {
    private static final ActionBarView_Factory INSTANCE = new ActionBarView_Factory();
  }
}
