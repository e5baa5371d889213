/*
 * Builds PatterningView instances from two providers and asks each for a NotificationCenter and a
 * PopupManager at every get call, not once, so each view receives whatever those providers return
 * at that moment.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class PatterningView_Factory implements Factory<PatterningView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public PatterningView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public PatterningView get() {
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  /**
   * Unlike the parameterless view factories, each create call makes a new factory around the given
   * providers.
   */
  public static PatterningView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new PatterningView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  /**
   * Passes the arguments straight to the constructor in the same order.
   */
  public static PatterningView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new PatterningView(notificationCenter, popupManager);
  }
}
