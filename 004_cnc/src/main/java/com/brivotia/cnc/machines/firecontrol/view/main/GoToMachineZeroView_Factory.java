/*
 * Supplies GoToMachineZeroView instances, which need no dependencies. create hands back one shared
 * factory, held in a nested class so it is built on first use, while get builds a new view each
 * time.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class GoToMachineZeroView_Factory implements Factory<GoToMachineZeroView> {
  @Override
  public GoToMachineZeroView get() {
    return newInstance();
  }

  public static GoToMachineZeroView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GoToMachineZeroView newInstance() {
    return new GoToMachineZeroView();
  }

  private static final class InstanceHolder {
    private static final GoToMachineZeroView_Factory INSTANCE = new GoToMachineZeroView_Factory();
  }
}
