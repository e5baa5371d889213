/*
 * Builds StraightCutView instances from a PopupManager provider and a NotificationCenter provider,
 * asking both at each get call so every view gets the objects those providers return at that
 * moment.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class StraightCutView_Factory implements Factory<StraightCutView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public StraightCutView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public StraightCutView get() {
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Each call wraps the given providers in a new factory instead of sharing one instance.
   */
  public static StraightCutView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new StraightCutView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Argument order matches the constructor: popup manager first, then notification center, the
   * reverse of PatterningView's.
   */
  public static StraightCutView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new StraightCutView(popupManager, notificationCenter);
  }
}
