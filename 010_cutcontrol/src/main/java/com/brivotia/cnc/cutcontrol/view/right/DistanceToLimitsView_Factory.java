/*
 * Supplies DistanceToLimitsView objects for Dagger. The view takes no constructor arguments, so
 * create returns one shared factory held in a lazily initialized holder class, while each get()
 * builds a new view.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DistanceToLimitsView_Factory implements Factory<DistanceToLimitsView> {
  @Override
  public DistanceToLimitsView get() {
    return newInstance();
  }

  public static DistanceToLimitsView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DistanceToLimitsView newInstance() {
    return new DistanceToLimitsView();
  }

  private static final class InstanceHolder {
    private static final DistanceToLimitsView_Factory INSTANCE = new DistanceToLimitsView_Factory();
  }
}
