/*
 * Supplies ScalingGenerator instances through one shared factory object held in a nested holder
 * class, while get() and newInstance() build a new generator on each call.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ScalingGenerator_Factory implements Factory<ScalingGenerator> {
  @Override
  public ScalingGenerator get() {
    return newInstance();
  }

  public static ScalingGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScalingGenerator newInstance() {
    return new ScalingGenerator();
  }

  private static final class InstanceHolder {
    private static final ScalingGenerator_Factory INSTANCE = new ScalingGenerator_Factory();
  }
}
