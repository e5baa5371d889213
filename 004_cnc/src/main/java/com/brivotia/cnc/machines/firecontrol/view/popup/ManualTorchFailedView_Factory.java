/*
 * Supplies ManualTorchFailedView objects through two providers, one for the notification center
 * and one for FxUtils. get pulls a value from each provider on every call and passes both to
 * newInstance. create wraps the given providers in a new factory, and newInstance builds a view
 * straight from existing objects.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("all")
public final class ManualTorchFailedView_Factory implements Factory<ManualTorchFailedView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<FxUtils> fxUtilsProvider;

  public ManualTorchFailedView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<FxUtils> fxUtilsProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.fxUtilsProvider = fxUtilsProvider;
  }

  @Override
  public ManualTorchFailedView get() {
    // Argument order must match the view constructor: notification center first, then FxUtils.
    return newInstance(notificationCenterProvider.get(), fxUtilsProvider.get());
  }

  public static ManualTorchFailedView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider, Provider<FxUtils> fxUtilsProvider) {
    return new ManualTorchFailedView_Factory(notificationCenterProvider, fxUtilsProvider);
  }

  public static ManualTorchFailedView newInstance(NotificationCenter notificationCenter,
      FxUtils fxUtils) {
    return new ManualTorchFailedView(notificationCenter, fxUtils);
  }
}
