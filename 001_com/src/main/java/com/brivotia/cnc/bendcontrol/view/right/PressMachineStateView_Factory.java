/*
 * Dagger-generated factory for PressMachineStateView. Both get and newInstance build a new view
 * through the no-argument constructor, while create hands out one shared factory.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PressMachineStateView_Factory implements Factory<PressMachineStateView> {
  @Override
  public PressMachineStateView get() {
    return newInstance();
  }

  public static PressMachineStateView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PressMachineStateView newInstance() {
    return new PressMachineStateView();
  }

  /**
   * The holder class defers building the shared factory until create first reads it.
   */
  private static final class InstanceHolder {
    private static final PressMachineStateView_Factory INSTANCE = new PressMachineStateView_Factory();
  }
}
