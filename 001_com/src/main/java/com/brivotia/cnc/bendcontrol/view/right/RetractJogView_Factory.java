/*
 * Dagger-generated factory for RetractJogView. Both get and newInstance call the no-argument
 * constructor and return a fresh view, and create returns the single factory held in the lazily
 * loaded holder class.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RetractJogView_Factory implements Factory<RetractJogView> {
  @Override
  public RetractJogView get() {
    return newInstance();
  }

  public static RetractJogView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RetractJogView newInstance() {
    return new RetractJogView();
  }

  private static final class InstanceHolder {
    private static final RetractJogView_Factory INSTANCE = new RetractJogView_Factory();
  }
}
