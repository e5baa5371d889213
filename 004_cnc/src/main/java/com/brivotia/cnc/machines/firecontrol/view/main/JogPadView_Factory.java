/*
 * Dagger factory that builds a JogPadView, taking a NotificationCenter from the provider and
 * passing it to the constructor.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class JogPadView_Factory implements Factory<JogPadView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public JogPadView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public JogPadView get() {
    // The provider is asked again on each call, so whether views share one NotificationCenter
    // depends on how the provider is scoped.
    return newInstance(notificationCenterProvider.get());
  }

  public static JogPadView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new JogPadView_Factory(notificationCenterProvider);
  }

  /**
   * Lets callers that already hold a NotificationCenter build the view without a provider.
   */
  public static JogPadView newInstance(NotificationCenter notificationCenter) {
    return new JogPadView(notificationCenter);
  }
}
