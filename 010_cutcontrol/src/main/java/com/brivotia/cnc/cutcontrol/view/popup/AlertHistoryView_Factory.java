/*
 * Dagger factory for AlertHistoryView. Each get() call asks its two providers for a
 * NotificationCenter and a PopupManager and passes them to the view's constructor.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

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
public final class AlertHistoryView_Factory implements Factory<AlertHistoryView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public AlertHistoryView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public AlertHistoryView get() {
    // Every call builds a new view; whether the two dependencies are shared depends on the
    // providers.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  /**
   * Wraps the given providers in a factory without resolving them yet.
   */
  public static AlertHistoryView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new AlertHistoryView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  /**
   * Builds a view directly for callers whose dependencies are already resolved.
   */
  public static AlertHistoryView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new AlertHistoryView(notificationCenter, popupManager);
  }
}
