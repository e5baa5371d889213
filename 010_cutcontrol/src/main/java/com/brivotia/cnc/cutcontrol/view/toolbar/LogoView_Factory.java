/*
 * Creates LogoView for Dagger; create hands back one lazily built shared factory, and each get or
 * newInstance call makes a fresh view.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LogoView_Factory implements Factory<LogoView> {
  @Override
  public LogoView get() {
    return newInstance();
  }

  public static LogoView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogoView newInstance() {
    return new LogoView();
  }

  private static final class InstanceHolder {
    private static final LogoView_Factory INSTANCE = new LogoView_Factory();
  }
}
