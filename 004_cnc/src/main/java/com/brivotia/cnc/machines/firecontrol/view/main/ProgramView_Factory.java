/*
 * Dagger factory for ProgramView that keeps one Provider per constructor dependency and asks each
 * for a value on every get(), so a new view is built each time while the lifetime of FxUtils,
 * NotificationCenter and PopupManager is left to their providers. create() wraps the given
 * providers in a new factory; newInstance() bypasses the providers and calls the constructor
 * directly.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class ProgramView_Factory implements Factory<ProgramView> {
  private final Provider<FxUtils> fxUtilsProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ProgramView_Factory(
      Provider<FxUtils> fxUtilsProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.fxUtilsProvider = fxUtilsProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ProgramView get() {
    // Values are fetched in constructor order: FxUtils, then NotificationCenter, then
    // PopupManager.
    return newInstance(
        fxUtilsProvider.get(), notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static ProgramView_Factory create(
      Provider<FxUtils> fxUtilsProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ProgramView_Factory(
        fxUtilsProvider, notificationCenterProvider, popupManagerProvider);
  }

  public static ProgramView newInstance(
      FxUtils fxUtils, NotificationCenter notificationCenter, PopupManager popupManager) {
    return new ProgramView(fxUtils, notificationCenter, popupManager);
  }
}
