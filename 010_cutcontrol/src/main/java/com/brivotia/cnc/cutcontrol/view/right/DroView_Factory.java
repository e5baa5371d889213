/*
 * Supplies DroView objects for Dagger. With no dependencies to pass, create returns one shared
 * factory from a holder class initialized on first use, and each get() returns a new DroView.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DroView_Factory implements Factory<DroView> {
  @Override
  public DroView get() {
    return newInstance();
  }

  public static DroView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DroView newInstance() {
    return new DroView();
  }

  private static final class InstanceHolder {
    private static final DroView_Factory INSTANCE = new DroView_Factory();
  }
}
