/*
 * Creates InstallThcDriverView objects for the injector. It keeps three providers, for
 * NotificationCenter, PopupManager and HostServices. get fetches one value from each and passes
 * them in that order to newInstance, which calls the view's three-argument constructor.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstallThcDriverView_Factory implements Factory<InstallThcDriverView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  // HostServices is supplied through a provider like the other dependencies, so the injection
  // graph must offer a binding for it.
  private final Provider<HostServices> hostServicesProvider;

  public InstallThcDriverView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider, Provider<HostServices> hostServicesProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.hostServicesProvider = hostServicesProvider;
  }

  // Builds a new view on every call, reading the providers in constructor order.
  @Override
  public InstallThcDriverView get() {
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get(), hostServicesProvider.get());
  }

  // Wraps the three providers without reading them; their values are drawn only when get runs.
  public static InstallThcDriverView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider, Provider<HostServices> hostServicesProvider) {
    return new InstallThcDriverView_Factory(notificationCenterProvider, popupManagerProvider, hostServicesProvider);
  }

  public static InstallThcDriverView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager, HostServices hostServices) {
    return new InstallThcDriverView(notificationCenter, popupManager, hostServices);
  }
}
