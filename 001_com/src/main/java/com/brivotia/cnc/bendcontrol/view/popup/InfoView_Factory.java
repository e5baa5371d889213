/*
 * Supplies InfoView instances for dependency injection. On each get it resolves a
 * NotificationCenter and a PopupManager from two providers and passes them to the view constructor
 * in that order.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InfoView_Factory implements Factory<InfoView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public InfoView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public InfoView get() {
    // Each get builds a new view, and because the view subscribes in its constructor, every
    // instance made here adds its own SHOW_INFO subscription to the NotificationCenter.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static InfoView_Factory create(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new InfoView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static InfoView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new InfoView(notificationCenter, popupManager);
  }
}
