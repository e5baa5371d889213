/*
 * Builds SettingsView instances through Dagger's Factory interface by holding one provider per
 * constructor dependency. Each get call asks both providers for an object and passes them to a new
 * SettingsView; create wraps providers into a factory, and newInstance calls the constructor
 * directly with ready objects.
 */
package com.brivotia.cnc.bendcontrol.view.left.settings;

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
    // A new view is built on every call; whether the popup manager and notification center are
    // shared depends on what the providers return.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static SettingsView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new SettingsView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static SettingsView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new SettingsView(popupManager, notificationCenter);
  }
}
