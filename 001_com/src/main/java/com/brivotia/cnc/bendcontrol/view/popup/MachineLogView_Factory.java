/*
 * Supplies MachineLogView instances to Dagger. The factory holds providers for the
 * NotificationCenter and the PopupManager. On each get() it pulls one value from each provider and
 * passes both, in constructor order, through newInstance.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineLogView_Factory implements Factory<MachineLogView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public MachineLogView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public MachineLogView get() {
    // Both providers are resolved per call, in the same order as the view constructor's
    // parameters.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static MachineLogView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new MachineLogView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  /**
   * Builds the view directly from dependencies the caller already holds, without any provider.
   */
  public static MachineLogView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new MachineLogView(notificationCenter, popupManager);
  }
}
