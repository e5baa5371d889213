/*
 * Supplies GoToWorkZeroView instances, which need no dependencies. create returns one shared
 * factory, built lazily through the holder class, and each get call constructs a new view.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class GoToWorkZeroView_Factory implements Factory<GoToWorkZeroView> {
  @Override
  public GoToWorkZeroView get() {
    return newInstance();
  }

  public static GoToWorkZeroView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GoToWorkZeroView newInstance() {
    return new GoToWorkZeroView();
  }

  private static final class InstanceHolder {
    private static final GoToWorkZeroView_Factory INSTANCE = new GoToWorkZeroView_Factory();
  }
}
