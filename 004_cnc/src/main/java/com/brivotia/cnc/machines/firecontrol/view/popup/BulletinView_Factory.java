/*
 * Creates BulletinView instances for dependency injection, with providers for the FX utilities,
 * host services and notification center in the constructor's order. get() reads all three
 * providers at call time and passes the values on to newInstance, which calls the constructor.
 * create builds the factory from the providers.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
public final class BulletinView_Factory implements Factory<BulletinView> {
  private final Provider<FxUtils> fxUtilsProvider;

  private final Provider<HostServices> hostServicesProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public BulletinView_Factory(
      Provider<FxUtils> fxUtilsProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.fxUtilsProvider = fxUtilsProvider;
    this.hostServicesProvider = hostServicesProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public BulletinView get() {
    // Every call builds a new view. Its FXML fields and view model are filled in later by the
    // framework, not here.
    return newInstance(
        fxUtilsProvider.get(), hostServicesProvider.get(), notificationCenterProvider.get());
  }

  public static BulletinView_Factory create(
      Provider<FxUtils> fxUtilsProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new BulletinView_Factory(fxUtilsProvider, hostServicesProvider, notificationCenterProvider);
  }

  public static BulletinView newInstance(
      FxUtils fxUtils, HostServices hostServices, NotificationCenter notificationCenter) {
    return new BulletinView(fxUtils, hostServices, notificationCenter);
  }
}
