/*
 * Supplies StraightCutGenerator instances through one shared factory object held in a nested
 * holder class; get() and newInstance() each build a new generator.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class StraightCutGenerator_Factory implements Factory<StraightCutGenerator> {
  @Override
  public StraightCutGenerator get() {
    return newInstance();
  }

  public static StraightCutGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StraightCutGenerator newInstance() {
    return new StraightCutGenerator();
  }

  private static final class InstanceHolder {
    private static final StraightCutGenerator_Factory INSTANCE = new StraightCutGenerator_Factory();
  }
}
