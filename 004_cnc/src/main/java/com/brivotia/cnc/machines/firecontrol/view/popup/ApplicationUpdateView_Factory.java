/*
 * Creates ApplicationUpdateView instances for dependency injection, with one provider for each
 * constructor argument: host services, notification center and popup manager, in the constructor's
 * order. get() reads all three providers when called and passes the values to newInstance, which
 * calls the constructor. create is the static way to build the factory itself.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
public final class ApplicationUpdateView_Factory implements Factory<ApplicationUpdateView> {
  private final Provider<HostServices> hostServicesProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ApplicationUpdateView_Factory(
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.hostServicesProvider = hostServicesProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ApplicationUpdateView get() {
    // A fresh view is made per call. It only subscribes to notifications once its initialize()
    // runs.
    return newInstance(
        hostServicesProvider.get(), notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static ApplicationUpdateView_Factory create(
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ApplicationUpdateView_Factory(
        hostServicesProvider, notificationCenterProvider, popupManagerProvider);
  }

  public static ApplicationUpdateView newInstance(
      HostServices hostServices,
      NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new ApplicationUpdateView(hostServices, notificationCenter, popupManager);
  }
}
