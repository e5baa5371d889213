/*
 * Builds LedIndicatorsView objects, calling the no-argument constructor on every get so each call
 * yields a new view. The static create returns one factory instance, made lazily through a holder
 * class.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LedIndicatorsView_Factory implements Factory<LedIndicatorsView> {
  @Override
  public LedIndicatorsView get() {
    return newInstance();
  }

  public static LedIndicatorsView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LedIndicatorsView newInstance() {
    return new LedIndicatorsView();
  }

  private static final class InstanceHolder {
    private static final LedIndicatorsView_Factory INSTANCE = new LedIndicatorsView_Factory();
  }
}
