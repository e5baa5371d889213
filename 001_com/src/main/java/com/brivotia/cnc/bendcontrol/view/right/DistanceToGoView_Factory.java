/*
 * Makes DistanceToGoView objects with the no-argument constructor, a new one per get call. The
 * static create always returns the same lazily built factory instance.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DistanceToGoView_Factory implements Factory<DistanceToGoView> {
  @Override
  public DistanceToGoView get() {
    return newInstance();
  }

  /**
   * The instance comes from a holder class, so it is built only on first use.
   */
  public static DistanceToGoView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DistanceToGoView newInstance() {
    return new DistanceToGoView();
  }

  private static final class InstanceHolder {
    private static final DistanceToGoView_Factory INSTANCE = new DistanceToGoView_Factory();
  }
}
