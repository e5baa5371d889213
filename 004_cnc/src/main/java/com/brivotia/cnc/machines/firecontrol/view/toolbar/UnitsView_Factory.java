/*
 * Supplies UnitsView instances: create hands out a single shared factory from a lazily loaded
 * holder class, while get and newInstance each build a new view.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class UnitsView_Factory implements Factory<UnitsView> {
  @Override
  public UnitsView get() {
    return newInstance();
  }

  public static UnitsView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnitsView newInstance() {
    return new UnitsView();
  }

  private static final class InstanceHolder {
    private static final UnitsView_Factory INSTANCE = new UnitsView_Factory();
  }
}
