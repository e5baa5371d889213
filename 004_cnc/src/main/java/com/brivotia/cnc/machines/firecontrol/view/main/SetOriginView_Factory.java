/*
 * Dagger factory for SetOriginView. The view has no constructor dependencies, so create() hands
 * out one shared factory, and each get() still builds a new view.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class SetOriginView_Factory implements Factory<SetOriginView> {
  @Override
  public SetOriginView get() {
    return newInstance();
  }

  public static SetOriginView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetOriginView newInstance() {
    return new SetOriginView();
  }

  /**
   * The holder class delays building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final SetOriginView_Factory INSTANCE = new SetOriginView_Factory();
  }
}
