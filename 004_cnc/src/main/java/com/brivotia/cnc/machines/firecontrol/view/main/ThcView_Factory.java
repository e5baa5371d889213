/*
 * Dagger factory for ThcView. It holds a provider of NotificationCenter, asks it for a value on
 * each get() and passes that to the constructor. Whether views share one notification center
 * therefore depends on how that provider is bound.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class ThcView_Factory implements Factory<ThcView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public ThcView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ThcView get() {
    return newInstance(notificationCenterProvider.get());
  }

  public static ThcView_Factory create(Provider<NotificationCenter> notificationCenterProvider) {
    return new ThcView_Factory(notificationCenterProvider);
  }

  public static ThcView newInstance(NotificationCenter notificationCenter) {
    return new ThcView(notificationCenter);
  }
}
