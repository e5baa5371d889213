/*
 * Supplies SoftwareUpdateFromDiskView instances to Dagger. The factory keeps the two providers it
 * was built with. Each get() call takes a NotificationCenter and a PopupManager from them and
 * passes both to the view's constructor through newInstance. create() is the static way to build
 * the factory itself.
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
public final class SoftwareUpdateFromDiskView_Factory implements Factory<SoftwareUpdateFromDiskView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public SoftwareUpdateFromDiskView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public SoftwareUpdateFromDiskView get() {
    // The providers are asked again on every call, so each call returns a new view. Whether the
    // collaborators are shared depends only on what the providers hand back.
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
