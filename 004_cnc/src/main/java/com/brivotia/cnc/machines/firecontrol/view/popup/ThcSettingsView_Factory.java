/*
 * Dagger Factory that builds ThcSettingsView instances from three injected providers. Nothing is
 * cached, so each get call asks every provider for a value and constructs a new view; whether
 * those dependencies are shared depends on the providers. create only wraps the providers, and
 * newInstance calls the constructor directly with ready values.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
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
public final class ThcSettingsView_Factory implements Factory<ThcSettingsView> {
  private final Provider<FxUtils> fxUtilsProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public ThcSettingsView_Factory(Provider<FxUtils> fxUtilsProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.fxUtilsProvider = fxUtilsProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public ThcSettingsView get() {
    // Providers are read in constructor order, fxUtils, notificationCenter and then
    // virtualInputManager, so every call yields a separate view.
    return newInstance(fxUtilsProvider.get(), notificationCenterProvider.get(), virtualInputManagerProvider.get());
  }

  public static ThcSettingsView_Factory create(Provider<FxUtils> fxUtilsProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new ThcSettingsView_Factory(fxUtilsProvider, notificationCenterProvider, virtualInputManagerProvider);
  }

  public static ThcSettingsView newInstance(FxUtils fxUtils,
      NotificationCenter notificationCenter, VirtualInputManager virtualInputManager) {
    return new ThcSettingsView(fxUtils, notificationCenter, virtualInputManager);
  }
}
