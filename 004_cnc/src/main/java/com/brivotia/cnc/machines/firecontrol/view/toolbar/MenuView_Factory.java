/*
 * Dagger Factory for MenuView, holding providers for its two dependencies. get reads both
 * providers on each call and builds a new view, with no caching. create just stores the providers,
 * and newInstance is the direct constructor path for callers that already hold the values.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MenuView_Factory implements Factory<MenuView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public MenuView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public MenuView get() {
    // Arguments are passed in constructor order, notificationCenter first and then popupManager.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static MenuView_Factory create(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new MenuView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static MenuView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new MenuView(notificationCenter, popupManager);
  }
}
