/*
 * Dagger Factory for ManualModeStateView. The view has no dependencies, so create returns one
 * lazily built shared factory, and each get builds a new view through the no-argument constructor.
 */
package com.brivotia.cnc.bendcontrol.view.left.manual;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ManualModeStateView_Factory implements Factory<ManualModeStateView> {
  @Override
  public ManualModeStateView get() {
    return newInstance();
  }

  public static ManualModeStateView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ManualModeStateView newInstance() {
    return new ManualModeStateView();
  }

  private static final class InstanceHolder {
    private static final ManualModeStateView_Factory INSTANCE = new ManualModeStateView_Factory();
  }
}
