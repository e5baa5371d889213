/*
 * Supplies ModuleFirmwareFlashView objects to Dagger from providers of the popup manager and the
 * notification center. Each get call resolves both providers and passes them to newInstance, which
 * calls the view's constructor. The view's FXML fields, resource bundle and view model are not set
 * in this class. No scope is recorded, so every get call yields a new view.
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
public final class ModuleFirmwareFlashView_Factory implements Factory<ModuleFirmwareFlashView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ModuleFirmwareFlashView_Factory(Provider<PopupManager> popupManagerProvider, Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ModuleFirmwareFlashView get() {
    // The popup manager is obtained first, then the notification center; the view gets both
    // through its constructor.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ModuleFirmwareFlashView_Factory create(Provider<PopupManager> popupManagerProvider, Provider<NotificationCenter> notificationCenterProvider) {
    return new ModuleFirmwareFlashView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static ModuleFirmwareFlashView newInstance(PopupManager popupManager, NotificationCenter notificationCenter) {
    return new ModuleFirmwareFlashView(popupManager, notificationCenter);
  }
}
