/*
 * Supplies ToolStatusView instances to Dagger; the view has no dependencies, so one shared factory
 * object serves every request and each get builds a new view.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ToolStatusView_Factory implements Factory<ToolStatusView> {
  @Override
  public ToolStatusView get() {
    return newInstance();
  }

  public static ToolStatusView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ToolStatusView newInstance() {
    return new ToolStatusView();
  }

  /**
   * The holder class is only loaded on the first create call, so the single factory is built
   * lazily and once.
   */
  private static final class InstanceHolder {
    private static final ToolStatusView_Factory INSTANCE = new ToolStatusView_Factory();
  }
}
