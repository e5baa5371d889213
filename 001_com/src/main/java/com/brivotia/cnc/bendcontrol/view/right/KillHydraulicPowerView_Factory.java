/*
 * Creates KillHydraulicPowerView objects, a new instance for each get call, using the no-argument
 * constructor. Callers obtain the factory through create, which returns one shared instance, built
 * lazily by a nested holder class.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KillHydraulicPowerView_Factory implements Factory<KillHydraulicPowerView> {
  @Override
  public KillHydraulicPowerView get() {
    return newInstance();
  }

  public static KillHydraulicPowerView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KillHydraulicPowerView newInstance() {
    return new KillHydraulicPowerView();
  }

  private static final class InstanceHolder {
    private static final KillHydraulicPowerView_Factory INSTANCE = new KillHydraulicPowerView_Factory();
  }
}
