/*
 * Dagger Factory that builds DroView by constructor injection. Each get() takes one value from
 * each of the four providers, in constructor order, and passes them to newInstance, which calls
 * the DroView constructor. create only wraps the given providers in a new factory, so no
 * dependency is resolved until get() runs.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
public final class DroView_Factory implements Factory<DroView> {
  /**
   * The providers are queried on every get(), not when the factory is built, so each view receives
   * whatever each provider supplies at that moment.
   */
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<HostServices> hostServicesProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public DroView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider, Provider<HostServices> hostServicesProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.hostServicesProvider = hostServicesProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public DroView get() {
    // The argument order must match the DroView constructor: notification center, popup manager,
    // host services, virtual input manager.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get(), hostServicesProvider.get(), virtualInputManagerProvider.get());
  }

  public static DroView_Factory create(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider, Provider<HostServices> hostServicesProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new DroView_Factory(notificationCenterProvider, popupManagerProvider, hostServicesProvider, virtualInputManagerProvider);
  }

  public static DroView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager, HostServices hostServices,
      VirtualInputManager virtualInputManager) {
    return new DroView(notificationCenter, popupManager, hostServices, virtualInputManager);
  }
}
