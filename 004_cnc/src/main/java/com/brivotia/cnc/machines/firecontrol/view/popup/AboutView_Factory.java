/*
 * Creates AboutView instances for dependency injection, passing the notification center and the
 * popup manager to its constructor. The factory holds one provider per constructor argument. get()
 * asks each provider for a value at call time and hands both to newInstance, which only calls the
 * constructor.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class AboutView_Factory implements Factory<AboutView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public AboutView_Factory(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public AboutView get() {
    // Each call asks both providers again and builds a new view, and every such view subscribes
    // itself to the notification center in its constructor.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static AboutView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new AboutView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static AboutView newInstance(
      NotificationCenter notificationCenter, PopupManager popupManager) {
    return new AboutView(notificationCenter, popupManager);
  }
}
