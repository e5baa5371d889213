/*
 * Makes MachineAbortView objects, a new one per get, with the no-argument constructor. The static
 * create always returns the same factory, built on first use via a holder class.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineAbortView_Factory implements Factory<MachineAbortView> {
  @Override
  public MachineAbortView get() {
    return newInstance();
  }

  public static MachineAbortView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MachineAbortView newInstance() {
    return new MachineAbortView();
  }

  private static final class InstanceHolder {
    private static final MachineAbortView_Factory INSTANCE = new MachineAbortView_Factory();
  }
}
