/*
 * Dagger factory for MachineFirmwareFlashView that pulls a PopupManager and a NotificationCenter
 * from providers each time get is called.
 */
package com.brivotia.cnc.bendcontrol.view.left.settings;

import com.brivotia.cnc.core.ui.popup.PopupManager;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineFirmwareFlashView_Factory implements Factory<MachineFirmwareFlashView> {
  /**
   * Holds providers rather than instances, so nothing is resolved until get is called.
   */
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public MachineFirmwareFlashView_Factory(Provider<PopupManager> popupManagerProvider, Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MachineFirmwareFlashView get() {
    // Each call builds a new view. Whether the popup manager and notification center are shared
    // between views depends on what the providers return.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static MachineFirmwareFlashView_Factory create(Provider<PopupManager> popupManagerProvider, Provider<NotificationCenter> notificationCenterProvider) {
    return new MachineFirmwareFlashView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Builds the view directly from instances the caller already holds, bypassing the providers.
   */
  public static MachineFirmwareFlashView newInstance(PopupManager popupManager, NotificationCenter notificationCenter) {
    return new MachineFirmwareFlashView(popupManager, notificationCenter);
  }
}
