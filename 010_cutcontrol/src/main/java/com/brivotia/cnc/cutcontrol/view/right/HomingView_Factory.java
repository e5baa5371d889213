/*
 * Dagger Factory that builds HomingView instances from three providers, for PopupManager,
 * HostServices and NotificationCenter. get() asks each provider for a value on every call and
 * passes the three to the constructor in the same order. create() wraps a set of providers in a
 * factory, and newInstance() builds a view directly from ready values.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomingView_Factory implements Factory<HomingView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<HostServices> hostServicesProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public HomingView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.hostServicesProvider = hostServicesProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public HomingView get() {
    // Each call resolves the providers again and returns a new HomingView, so views never share a
    // factory-held instance.
    return newInstance(popupManagerProvider.get(), hostServicesProvider.get(), notificationCenterProvider.get());
  }

  public static HomingView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new HomingView_Factory(popupManagerProvider, hostServicesProvider, notificationCenterProvider);
  }

  public static HomingView newInstance(PopupManager popupManager, HostServices hostServices,
      NotificationCenter notificationCenter) {
    return new HomingView(popupManager, hostServices, notificationCenter);
  }
}
