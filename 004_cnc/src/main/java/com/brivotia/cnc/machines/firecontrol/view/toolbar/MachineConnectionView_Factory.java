/*
 * Dagger factory for MachineConnectionView, which needs no dependencies. create hands out one
 * shared factory from a lazily loaded holder class, and get and newInstance construct a new view
 * every time.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineConnectionView_Factory implements Factory<MachineConnectionView> {
  @Override
  public MachineConnectionView get() {
    return newInstance();
  }

  public static MachineConnectionView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MachineConnectionView newInstance() {
    return new MachineConnectionView();
  }

  private static final class InstanceHolder {
    private static final MachineConnectionView_Factory INSTANCE = new MachineConnectionView_Factory();
  }
}
