/*
 * Supplies SystemInfoView instances for dependency injection; the view's constructor takes no
 * arguments, so each get() call simply builds a new one.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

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
public final class SystemInfoView_Factory implements Factory<SystemInfoView> {
  @Override
  public SystemInfoView get() {
    return newInstance();
  }

  public static SystemInfoView_Factory create() {
    // Every create() call returns the same factory instance, which the nested holder class creates
    // the first time it is accessed.
    return InstanceHolder.INSTANCE;
  }

  public static SystemInfoView newInstance() {
    return new SystemInfoView();
  }

  private static final class InstanceHolder {
    private static final SystemInfoView_Factory INSTANCE = new SystemInfoView_Factory();
  }
}
