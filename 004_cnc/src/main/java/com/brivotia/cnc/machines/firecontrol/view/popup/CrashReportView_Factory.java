/*
 * Builds CrashReportView instances for dependency injection: get pulls a NotificationCenter and an
 * FxUtils from the two stored providers on each call and hands them to newInstance, which calls
 * the view's constructor in that argument order.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CrashReportView_Factory implements Factory<CrashReportView> {
  // Supplies the NotificationCenter passed as the first constructor argument, and is read once per
  // get call.
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<FxUtils> fxUtilsProvider;

  public CrashReportView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<FxUtils> fxUtilsProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.fxUtilsProvider = fxUtilsProvider;
  }

  // Both providers are asked again on every call, so whether views share collaborators depends on
  // how those providers scope them.
  @Override
  public CrashReportView get() {
    return newInstance(notificationCenterProvider.get(), fxUtilsProvider.get());
  }

  public static CrashReportView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider, Provider<FxUtils> fxUtilsProvider) {
    return new CrashReportView_Factory(notificationCenterProvider, fxUtilsProvider);
  }

  // Static path that skips the providers, for callers that already hold both dependencies.
  public static CrashReportView newInstance(NotificationCenter notificationCenter,
      FxUtils fxUtils) {
    return new CrashReportView(notificationCenter, fxUtils);
  }
}
