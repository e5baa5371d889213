/*
 * Dagger factory for CancelView that holds providers for PopupManager and NotificationCenter and
 * passes their values to the constructor.
 */
package com.brivotia.cnc.curecontrol.view.left.actions;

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
public final class CancelView_Factory implements Factory<CancelView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public CancelView_Factory(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public CancelView get() {
    // Both providers are queried on every call, in constructor parameter order, and a new view is
    // returned each time.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static CancelView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    // Only wraps the two providers; no view is built until get() is called.
    return new CancelView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static CancelView newInstance(
      PopupManager popupManager, NotificationCenter notificationCenter) {
    // Bypasses the providers, for callers that already hold both dependencies.
    return new CancelView(popupManager, notificationCenter);
  }
}
