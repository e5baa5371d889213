/*
 * Dagger-generated factory for SwitchControlHintView. Both get and newInstance build a new view
 * with the no-argument constructor each time, and create returns one shared factory.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SwitchControlHintView_Factory implements Factory<SwitchControlHintView> {
  @Override
  public SwitchControlHintView get() {
    return newInstance();
  }

  public static SwitchControlHintView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SwitchControlHintView newInstance() {
    return new SwitchControlHintView();
  }

  /**
   * The holder idiom builds the shared instance on the first call to create.
   */
  private static final class InstanceHolder {
    private static final SwitchControlHintView_Factory INSTANCE = new SwitchControlHintView_Factory();
  }
}
