/*
 * Supplies ThcErrorView objects from three providers, for HostServices, the notification center
 * and the popup manager. Each get call pulls one value from every provider and passes them to
 * newInstance in constructor order. create wraps the given providers in a new factory, and
 * newInstance builds the view directly from existing objects.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("all")
public final class ThcErrorView_Factory implements Factory<ThcErrorView> {
  private final Provider<HostServices> hostServicesProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ThcErrorView_Factory(Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.hostServicesProvider = hostServicesProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ThcErrorView get() {
    // The order hostServices, notificationCenter, popupManager matches the ThcErrorView
    // constructor. Because all three types differ, putting them in the wrong order would not
    // compile.
    return newInstance(hostServicesProvider.get(), notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static ThcErrorView_Factory create(Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ThcErrorView_Factory(hostServicesProvider, notificationCenterProvider, popupManagerProvider);
  }

  public static ThcErrorView newInstance(HostServices hostServices,
      NotificationCenter notificationCenter, PopupManager popupManager) {
    return new ThcErrorView(hostServices, notificationCenter, popupManager);
  }
}
