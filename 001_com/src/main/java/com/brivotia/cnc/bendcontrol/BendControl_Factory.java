/*
 * Produces BendControl objects. Each get() or newInstance() call runs the no-argument constructor,
 * so every call yields a new application with its own component. create() hands out one shared
 * factory held by the nested holder class.
 */
package com.brivotia.cnc.bendcontrol;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BendControl_Factory implements Factory<BendControl> {
  @Override
  public BendControl get() {
    return newInstance();
  }

  public static BendControl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BendControl newInstance() {
    return new BendControl();
  }

  private static final class InstanceHolder {
    private static final BendControl_Factory INSTANCE = new BendControl_Factory();
  }
}
