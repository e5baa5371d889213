/*
 * Dagger factory for MachineFirmwareUpdateView that holds providers for the PopupManager and the
 * NotificationCenter. Each get() resolves both providers and passes the results, popup manager
 * first, to the view's constructor, so every call yields a new view. create() returns a new
 * factory for the given providers.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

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
public final class MachineFirmwareUpdateView_Factory implements Factory<MachineFirmwareUpdateView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public MachineFirmwareUpdateView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MachineFirmwareUpdateView get() {
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static MachineFirmwareUpdateView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new MachineFirmwareUpdateView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Builds the view from dependencies that are already resolved, without going through the
   * providers.
   */
  public static MachineFirmwareUpdateView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new MachineFirmwareUpdateView(popupManager, notificationCenter);
  }
}
