/*
 * Dagger factory that builds MachineFirmwareFlashView from providers of a PopupManager and a
 * NotificationCenter. The constructor or create stores the two providers. get() asks both
 * providers on each call and passes the results to newInstance, which calls the view's constructor
 * directly.
 */
package com.brivotia.cnc.curecontrol.view.left.settings;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineFirmwareFlashView_Factory implements Factory<MachineFirmwareFlashView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public MachineFirmwareFlashView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MachineFirmwareFlashView get() {
    // Nothing is cached here. Whether repeated calls share the same PopupManager or
    // NotificationCenter depends only on what the providers return.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static MachineFirmwareFlashView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new MachineFirmwareFlashView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static MachineFirmwareFlashView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new MachineFirmwareFlashView(popupManager, notificationCenter);
  }
}
