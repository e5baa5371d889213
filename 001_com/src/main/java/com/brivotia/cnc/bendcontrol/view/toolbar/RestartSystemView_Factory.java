/*
 * Builds RestartSystemView instances for Dagger. Each get() fetches a PopupManager and a
 * NotificationCenter from their providers and constructs a new view with them, so no instance is
 * shared between calls.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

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
  /**
   * Neither provider is queried until get() runs.
   */
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public RestartSystemView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public RestartSystemView get() {
    // Dependencies are fetched in the order the constructor expects: popup manager first, then
    // notification center.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static RestartSystemView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new RestartSystemView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Builds the view directly from ready dependencies for callers that do not use providers.
   */
  public static RestartSystemView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new RestartSystemView(popupManager, notificationCenter);
  }
}
