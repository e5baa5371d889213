/*
 * Dagger Factory for DryRunView, which needs no dependencies. create returns one shared factory
 * held lazily in InstanceHolder, while each get builds a new view.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class DryRunView_Factory implements Factory<DryRunView> {
  @Override
  public DryRunView get() {
    return newInstance();
  }

  public static DryRunView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DryRunView newInstance() {
    return new DryRunView();
  }

  private static final class InstanceHolder {
    private static final DryRunView_Factory INSTANCE = new DryRunView_Factory();
  }
}
