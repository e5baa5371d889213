/*
 * Builds JogModeView instances with their NotificationCenter. create wraps a provider, and get
 * pulls a notification center from it on each call and passes it to newInstance, which calls the
 * constructor, so each get yields a new view.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class JogModeView_Factory implements Factory<JogModeView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public JogModeView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public JogModeView get() {
    return newInstance(notificationCenterProvider.get());
  }

  public static JogModeView_Factory create(Provider<NotificationCenter> notificationCenterProvider) {
    return new JogModeView_Factory(notificationCenterProvider);
  }

  public static JogModeView newInstance(NotificationCenter notificationCenter) {
    return new JogModeView(notificationCenter);
  }
}
