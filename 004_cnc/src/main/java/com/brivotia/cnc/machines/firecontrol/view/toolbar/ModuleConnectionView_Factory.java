/*
 * Supplies ModuleConnectionView instances: create returns one shared factory held in a lazily
 * loaded nested class, and every get or newInstance call builds a fresh view through the
 * no-argument constructor.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ModuleConnectionView_Factory implements Factory<ModuleConnectionView> {
  @Override
  public ModuleConnectionView get() {
    return newInstance();
  }

  public static ModuleConnectionView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ModuleConnectionView newInstance() {
    return new ModuleConnectionView();
  }

  private static final class InstanceHolder {
    private static final ModuleConnectionView_Factory INSTANCE = new ModuleConnectionView_Factory();
  }
}
