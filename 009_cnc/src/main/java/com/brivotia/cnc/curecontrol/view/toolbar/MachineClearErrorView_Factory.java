/*
 * Dagger factory that builds MachineClearErrorView through its no-argument constructor. get() and
 * newInstance() each return a new view, while create() returns one shared factory.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineClearErrorView_Factory implements Factory<MachineClearErrorView> {
  @Override
  public MachineClearErrorView get() {
    return newInstance();
  }

  public static MachineClearErrorView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MachineClearErrorView newInstance() {
    return new MachineClearErrorView();
  }

  /**
   * The JVM initializes this holder only on first access, so the shared factory is created lazily
   * on the first create() call.
   */
  private static final class InstanceHolder {
    private static final MachineClearErrorView_Factory INSTANCE = new MachineClearErrorView_Factory();
  }
}
