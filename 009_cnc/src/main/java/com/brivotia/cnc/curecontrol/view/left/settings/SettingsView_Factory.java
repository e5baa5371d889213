/*
 * Dagger factory for SettingsView, built the same way as the firmware view's factory. The
 * constructor or create stores providers for the popup manager and notification center. get()
 * queries both providers on each call and passes the results to newInstance, which calls the
 * SettingsView constructor directly.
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
public final class SettingsView_Factory implements Factory<SettingsView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public SettingsView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public SettingsView get() {
    // Each call yields a new SettingsView; whether its dependencies are shared depends on the
    // providers.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static SettingsView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new SettingsView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static SettingsView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new SettingsView(popupManager, notificationCenter);
  }
}
