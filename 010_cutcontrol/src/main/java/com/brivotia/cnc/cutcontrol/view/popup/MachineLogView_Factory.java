/*
 * Builds MachineLogView from a NotificationCenter and a PopupManager taken from their providers.
 * Each get call asks both providers again, so sharing of these objects depends on how the
 * providers are scoped. create returns a new factory around the providers, while newInstance calls
 * the constructor directly with dependencies already resolved.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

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
@SuppressWarnings("nullness")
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
    // Providers are asked in the constructor's parameter order: notification center first, then
    // popup manager.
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
