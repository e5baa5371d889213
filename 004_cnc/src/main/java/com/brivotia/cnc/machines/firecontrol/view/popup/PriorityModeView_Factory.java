/*
 * Dagger-generated factory that builds PriorityModeView from three providers, one for each
 * constructor argument. Each get() call asks every provider for its value again and passes the
 * results to newInstance, so instances are not reused unless the bindings behind the providers
 * reuse them. The view model and resource bundle fields are not set here, because they carry
 * mvvmFX annotations rather than Dagger ones.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;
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
public final class PriorityModeView_Factory implements Factory<PriorityModeView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<FxUtils> fxUtilsProvider;

  public PriorityModeView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider, Provider<FxUtils> fxUtilsProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.fxUtilsProvider = fxUtilsProvider;
  }

  @Override
  public PriorityModeView get() {
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get(), fxUtilsProvider.get());
  }

  public static PriorityModeView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider, Provider<FxUtils> fxUtilsProvider) {
    return new PriorityModeView_Factory(notificationCenterProvider, popupManagerProvider, fxUtilsProvider);
  }

  // Static path that constructs the view directly from already resolved dependencies, bypassing
  // the providers.
  public static PriorityModeView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager, FxUtils fxUtils) {
    return new PriorityModeView(notificationCenter, popupManager, fxUtils);
  }
}
