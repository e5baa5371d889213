/*
 * Builds ManualModeView instances for Dagger. Each get() reads a NotificationCenter and a
 * PopupManager from their providers and passes them to the view's constructor. create wraps two
 * providers into a factory, and newInstance builds a view from values that are already available.
 */
package com.brivotia.cnc.bendcontrol.view.left.manual;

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
public final class ManualModeView_Factory implements Factory<ManualModeView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ManualModeView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ManualModeView get() {
    // The providers are queried on every call, so each get() builds a new view; whether the
    // dependencies are shared depends on the providers.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static ManualModeView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ManualModeView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static ManualModeView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new ManualModeView(notificationCenter, popupManager);
  }
}
