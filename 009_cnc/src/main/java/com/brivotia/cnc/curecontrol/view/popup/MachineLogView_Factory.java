/*
 * Builds MachineLogView objects for injection, giving each one a NotificationCenter and a
 * PopupManager. create only wraps the two providers and builds nothing. The instance method get()
 * reads both providers and then passes their results to the static newInstance, which can also be
 * called directly with ready-made objects.
 */
package com.brivotia.cnc.curecontrol.view.popup;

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
    // Both providers are asked again on every call, so each new view gets whatever instances they
    // return at that moment. The factory keeps no view between calls.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static MachineLogView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new MachineLogView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static MachineLogView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new MachineLogView(notificationCenter, popupManager);
  }
}
