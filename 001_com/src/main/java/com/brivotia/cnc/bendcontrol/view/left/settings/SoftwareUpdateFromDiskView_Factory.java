/*
 * Builds SoftwareUpdateFromDiskView instances through Dagger's Factory interface, holding one
 * provider for the notification center and one for the popup manager. Each get call pulls a fresh
 * object from both providers and passes them, in the constructor's order, to a new view; create
 * wraps providers into a factory and newInstance calls the constructor directly.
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
public final class SoftwareUpdateFromDiskView_Factory implements Factory<SoftwareUpdateFromDiskView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public SoftwareUpdateFromDiskView_Factory(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public SoftwareUpdateFromDiskView get() {
    // The argument order here is notification center first, then popup manager, matching this
    // view's constructor rather than SettingsView's.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static SoftwareUpdateFromDiskView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new SoftwareUpdateFromDiskView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static SoftwareUpdateFromDiskView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new SoftwareUpdateFromDiskView(notificationCenter, popupManager);
  }
}
