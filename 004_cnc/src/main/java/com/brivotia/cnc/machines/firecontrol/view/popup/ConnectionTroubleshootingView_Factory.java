/*
 * Creates ConnectionTroubleshootingView instances for dependency injection, keeping one provider
 * each for the notification center, popup manager and host services, in the order the constructor
 * takes them. get() draws a value from each provider at call time and builds the view through
 * newInstance, which only calls the constructor. The static create method builds the factory
 * itself from the three providers.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
public final class ConnectionTroubleshootingView_Factory implements Factory<ConnectionTroubleshootingView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<HostServices> hostServicesProvider;

  public ConnectionTroubleshootingView_Factory(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<HostServices> hostServicesProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.hostServicesProvider = hostServicesProvider;
  }

  @Override
  public ConnectionTroubleshootingView get() {
    // Nothing is cached: every call asks the providers again and returns a new view.
    return newInstance(
        notificationCenterProvider.get(), popupManagerProvider.get(), hostServicesProvider.get());
  }

  public static ConnectionTroubleshootingView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<HostServices> hostServicesProvider) {
    return new ConnectionTroubleshootingView_Factory(
        notificationCenterProvider, popupManagerProvider, hostServicesProvider);
  }

  public static ConnectionTroubleshootingView newInstance(
      NotificationCenter notificationCenter,
      PopupManager popupManager,
      HostServices hostServices) {
    return new ConnectionTroubleshootingView(notificationCenter, popupManager, hostServices);
  }
}
