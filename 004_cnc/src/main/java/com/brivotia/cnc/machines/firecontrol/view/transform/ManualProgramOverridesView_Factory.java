/*
 * Builds ManualProgramOverridesView instances for dependency injection, holding a provider for
 * each constructor dependency and reading both providers again on every get call.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class ManualProgramOverridesView_Factory implements Factory<ManualProgramOverridesView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ManualProgramOverridesView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  /**
   * Returns a new view each time, so whether dependencies are shared depends entirely on the
   * providers.
   */
  @Override
  public ManualProgramOverridesView get() {
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static ManualProgramOverridesView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ManualProgramOverridesView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold both dependencies.
   */
  public static ManualProgramOverridesView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new ManualProgramOverridesView(notificationCenter, popupManager);
  }
}
