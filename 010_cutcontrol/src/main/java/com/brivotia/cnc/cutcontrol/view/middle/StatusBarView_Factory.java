/*
 * Supplies StatusBarView instances through its no-argument constructor; get builds a new view on
 * every call.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings("nullness")
public final class StatusBarView_Factory implements Factory<StatusBarView> {
  @Override
  public StatusBarView get() {
    return newInstance();
  }

  public static StatusBarView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StatusBarView newInstance() {
    return new StatusBarView();
  }

  /**
   * Holder class, so the single shared factory is created when create first touches it.
   */
  private static final class InstanceHolder {
    private static final StatusBarView_Factory INSTANCE = new StatusBarView_Factory();
  }
}
