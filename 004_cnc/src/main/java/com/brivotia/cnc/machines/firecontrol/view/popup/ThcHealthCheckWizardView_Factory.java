/*
 * Supplies ThcHealthCheckWizardView objects from three providers, for FxUtils, HostServices and
 * the notification center. get reads one value from each provider on every call and passes them to
 * newInstance. newInstance calls the view constructor with FxUtils, HostServices and
 * NotificationCenter in that order. create wraps the given providers in a new factory.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("all")
public final class ThcHealthCheckWizardView_Factory implements Factory<ThcHealthCheckWizardView> {
  /**
   * Fields hold providers rather than values, so each get call obtains its values when the view is
   * built. The bound scope then decides whether those values are shared between views.
   */
  private final Provider<FxUtils> fxUtilsProvider;

  private final Provider<HostServices> hostServicesProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ThcHealthCheckWizardView_Factory(Provider<FxUtils> fxUtilsProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.fxUtilsProvider = fxUtilsProvider;
    this.hostServicesProvider = hostServicesProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ThcHealthCheckWizardView get() {
    return newInstance(fxUtilsProvider.get(), hostServicesProvider.get(), notificationCenterProvider.get());
  }

  public static ThcHealthCheckWizardView_Factory create(Provider<FxUtils> fxUtilsProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ThcHealthCheckWizardView_Factory(fxUtilsProvider, hostServicesProvider, notificationCenterProvider);
  }

  public static ThcHealthCheckWizardView newInstance(FxUtils fxUtils, HostServices hostServices,
      NotificationCenter notificationCenter) {
    return new ThcHealthCheckWizardView(fxUtils, hostServices, notificationCenter);
  }
}
