/*
 * Hands the Pojos module's NotificationCenter to Dagger; get() goes through the static
 * provideNotificationCenter, so the same null check applies whether the graph or other code calls
 * it.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

@DaggerGenerated
public final class Pojos_ProvideNotificationCenterFactory
    implements Factory<NotificationCenter> {
  private final Pojos module;

  public Pojos_ProvideNotificationCenterFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public NotificationCenter get() {
    return provideNotificationCenter(module);
  }

  public static Pojos_ProvideNotificationCenterFactory create(Pojos module) {
    return new Pojos_ProvideNotificationCenterFactory(module);
  }

  public static NotificationCenter provideNotificationCenter(Pojos instance) {
    // A null from the module method ends in a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationCenter());
  }
}
