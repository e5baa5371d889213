/*
 * A Dagger Factory that builds AlertBarView from three Providers. get() asks each provider for a
 * value at call time, in the constructor's parameter order, and passes them to newInstance, which
 * calls the injected constructor directly. create only wraps the providers, so nothing is resolved
 * until get() runs.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import com.brivotia.cnc.cutcontrol.manager.AlertManager;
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
public final class AlertBarView_Factory implements Factory<AlertBarView> {
  // The providers are read again on every get(), so each provider's own scope decides whether
  // views share one manager or centre.
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<AlertManager> alertBarManagerProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public AlertBarView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<AlertManager> alertBarManagerProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.alertBarManagerProvider = alertBarManagerProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public AlertBarView get() {
    return newInstance(notificationCenterProvider.get(), alertBarManagerProvider.get(), popupManagerProvider.get());
  }

  public static AlertBarView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<AlertManager> alertBarManagerProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new AlertBarView_Factory(notificationCenterProvider, alertBarManagerProvider, popupManagerProvider);
  }

  // Builds a view from dependencies that are already resolved, without going through any provider.
  public static AlertBarView newInstance(NotificationCenter notificationCenter,
      AlertManager alertBarManager, PopupManager popupManager) {
    return new AlertBarView(notificationCenter, alertBarManager, popupManager);
  }
}
