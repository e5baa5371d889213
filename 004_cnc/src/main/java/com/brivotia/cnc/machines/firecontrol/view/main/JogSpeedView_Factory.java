/*
 * Dagger factory for JogSpeedView. It resolves a NotificationCenter from the supplied provider
 * each time get() is called and hands it to the view's constructor.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class JogSpeedView_Factory implements Factory<JogSpeedView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public JogSpeedView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public JogSpeedView get() {
    // Each call builds a new view and asks the provider again, so the factory itself caches
    // neither the view nor the NotificationCenter.
    return newInstance(notificationCenterProvider.get());
  }

  public static JogSpeedView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new JogSpeedView_Factory(notificationCenterProvider);
  }

  /**
   * Direct construction path for callers that already have a NotificationCenter and need no
   * provider.
   */
  public static JogSpeedView newInstance(NotificationCenter notificationCenter) {
    return new JogSpeedView(notificationCenter);
  }

  private static final class InstanceHolder {
    private static final JogSpeedView_Factory INSTANCE = new JogSpeedView_Factory(null);
  }
}
