/*
 * Builds VisualizerView instances for Dagger from three providers, one for each constructor
 * argument. Each get call asks every provider for a value and passes the values to a new view.
 * create and newInstance are static entry points that wrap providers or take ready values.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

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
public final class VisualizerView_Factory implements Factory<VisualizerView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<HostServices> hostServicesProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public VisualizerView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<HostServices> hostServicesProvider, Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.hostServicesProvider = hostServicesProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public VisualizerView get() {
    // Provider scope decides whether these values are shared or new; every call still builds a
    // separate view.
    return newInstance(notificationCenterProvider.get(), hostServicesProvider.get(), popupManagerProvider.get());
  }

  public static VisualizerView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<HostServices> hostServicesProvider, Provider<PopupManager> popupManagerProvider) {
    return new VisualizerView_Factory(notificationCenterProvider, hostServicesProvider, popupManagerProvider);
  }

  // Builds the view directly from ready values, with no providers involved.
  public static VisualizerView newInstance(NotificationCenter notificationCenter,
      HostServices hostServices, PopupManager popupManager) {
    return new VisualizerView(notificationCenter, hostServices, popupManager);
  }
}
