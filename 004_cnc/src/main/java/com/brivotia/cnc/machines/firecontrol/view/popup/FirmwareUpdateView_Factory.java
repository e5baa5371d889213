/*
 * Supplies FirmwareUpdateView instances for dependency injection: get takes a NotificationCenter
 * and a PopupManager from the stored providers and forwards them to newInstance, which runs the
 * view's constructor with the same argument order.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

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
public final class FirmwareUpdateView_Factory implements Factory<FirmwareUpdateView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public FirmwareUpdateView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  // Both providers are queried again on each call; this factory caches nothing itself.
  @Override
  public FirmwareUpdateView get() {
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  // Static helper that wraps the two providers in a new factory. No values are fetched until get
  // is called.
  public static FirmwareUpdateView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new FirmwareUpdateView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static FirmwareUpdateView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new FirmwareUpdateView(notificationCenter, popupManager);
  }
}
