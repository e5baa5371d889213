/*
 * Dagger factory for RestartSystemView that holds providers for the PopupManager and the
 * NotificationCenter. Each get() resolves both providers and builds a new view with them. create()
 * wraps the given providers in a new factory, and newInstance() builds a view from values that are
 * already resolved.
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
public final class RestartSystemView_Factory implements Factory<RestartSystemView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public RestartSystemView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public RestartSystemView get() {
    // The providers are asked on every call, so whether views share a PopupManager depends on how
    // that provider is bound.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static RestartSystemView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new RestartSystemView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static RestartSystemView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new RestartSystemView(popupManager, notificationCenter);
  }
}
