/*
 * Builds MainView instances from providers of its three constructor dependencies. create wraps the
 * providers in a factory, and get asks each provider for a value on every call and hands them to
 * newInstance, which calls the MainView constructor directly; whether the same FxUtils,
 * NotificationCenter or VirtualInputManager is shared between views depends on those providers.
 */
package com.brivotia.cnc.machines.firecontrol.view;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class MainView_Factory implements Factory<MainView> {
  private final Provider<FxUtils> fxUtilsProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public MainView_Factory(
      Provider<FxUtils> fxUtilsProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.fxUtilsProvider = fxUtilsProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public MainView get() {
    // Each call builds a new MainView, with arguments in constructor order.
    return newInstance(
        fxUtilsProvider.get(),
        notificationCenterProvider.get(),
        virtualInputManagerProvider.get());
  }

  public static MainView_Factory create(
      Provider<FxUtils> fxUtilsProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new MainView_Factory(
        fxUtilsProvider, notificationCenterProvider, virtualInputManagerProvider);
  }

  /**
   * Usable without providers when the three dependencies are already at hand.
   */
  public static MainView newInstance(
      FxUtils fxUtils,
      NotificationCenter notificationCenter,
      VirtualInputManager virtualInputManager) {
    return new MainView(fxUtils, notificationCenter, virtualInputManager);
  }
}
