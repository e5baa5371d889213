/*
 * Dagger Factory for CureControl. get and newInstance each create a new CureControl with its
 * no-argument constructor, while create returns one shared factory.
 */
package com.brivotia.cnc.curecontrol;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CureControl_Factory implements Factory<CureControl> {
  @Override
  public CureControl get() {
    return newInstance();
  }

  public static CureControl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CureControl newInstance() {
    return new CureControl();
  }

  /**
   * INSTANCE is built when InstanceHolder is first used, on the first create call.
   */
  private static final class InstanceHolder {
    private static final CureControl_Factory INSTANCE = new CureControl_Factory();
  }
}
