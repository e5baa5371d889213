/*
 * Each get() supplies a new CutControl through its no-argument constructor. create() returns one
 * shared factory, held in a nested class and initialized on first access.
 */
package com.brivotia.cnc.cutcontrol;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CutControl_Factory implements Factory<CutControl> {
  @Override
  public CutControl get() {
    return newInstance();
  }

  public static CutControl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CutControl newInstance() {
    return new CutControl();
  }

  private static final class InstanceHolder {
    private static final CutControl_Factory INSTANCE = new CutControl_Factory();
  }
}
