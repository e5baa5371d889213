/*
 * Builds FirmwareUpdateView for Dagger from a popup manager provider and a notification center
 * provider. Each get resolves both providers again and constructs a new view, and create returns a
 * new factory each time, so whether these objects are shared is decided by the providers' scope.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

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
public final class FirmwareUpdateView_Factory implements Factory<FirmwareUpdateView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public FirmwareUpdateView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public FirmwareUpdateView get() {
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static FirmwareUpdateView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new FirmwareUpdateView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Direct construction path for objects that are already resolved; get calls it after asking both
   * providers.
   */
  public static FirmwareUpdateView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new FirmwareUpdateView(popupManager, notificationCenter);
  }
}
