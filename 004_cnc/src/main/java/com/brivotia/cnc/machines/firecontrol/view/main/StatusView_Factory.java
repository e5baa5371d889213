/*
 * Supplies a new StatusView on each get call, while create always returns the one shared factory.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class StatusView_Factory implements Factory<StatusView> {
  @Override
  public StatusView get() {
    return newInstance();
  }

  public static StatusView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StatusView newInstance() {
    return new StatusView();
  }

  /**
   * Holder class, so the shared factory is built only when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final StatusView_Factory INSTANCE = new StatusView_Factory();
  }
}
