/*
 * Dagger factory that builds PierceDelayOverrideView through its no-argument constructor; create()
 * hands out one shared factory from a holder class that is initialised on first access, while
 * get() returns a new view on every call.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class PierceDelayOverrideView_Factory implements Factory<PierceDelayOverrideView> {
  @Override
  public PierceDelayOverrideView get() {
    return newInstance();
  }

  public static PierceDelayOverrideView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PierceDelayOverrideView newInstance() {
    return new PierceDelayOverrideView();
  }

  private static final class InstanceHolder {
    private static final PierceDelayOverrideView_Factory INSTANCE =
        new PierceDelayOverrideView_Factory();
  }
}
