/*
 * Dagger-generated factory for RamDroView. Both get and newInstance construct a new view through
 * the no-argument constructor, while create returns one shared factory kept in a holder class.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RamDroView_Factory implements Factory<RamDroView> {
  @Override
  public RamDroView get() {
    return newInstance();
  }

  public static RamDroView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RamDroView newInstance() {
    return new RamDroView();
  }

  private static final class InstanceHolder {
    private static final RamDroView_Factory INSTANCE = new RamDroView_Factory();
  }
}
