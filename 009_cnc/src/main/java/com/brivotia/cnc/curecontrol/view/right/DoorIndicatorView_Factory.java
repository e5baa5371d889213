/*
 * Supplies DoorIndicatorView instances for injection. The constructor takes no arguments, so get()
 * and newInstance both just build a new view.
 */
package com.brivotia.cnc.curecontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DoorIndicatorView_Factory implements Factory<DoorIndicatorView> {
  @Override
  public DoorIndicatorView get() {
    return newInstance();
  }

  public static DoorIndicatorView_Factory create() {
    // Returns the single factory built lazily by the holder class below, so every create call
    // shares it.
    return InstanceHolder.INSTANCE;
  }

  public static DoorIndicatorView newInstance() {
    return new DoorIndicatorView();
  }

  private static final class InstanceHolder {
    private static final DoorIndicatorView_Factory INSTANCE = new DoorIndicatorView_Factory();
  }
}
