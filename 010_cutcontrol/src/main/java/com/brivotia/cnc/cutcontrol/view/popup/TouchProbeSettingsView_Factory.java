/*
 * Builds TouchProbeSettingsView objects for Dagger. The factory keeps three providers, and each
 * get() asks them for a NotificationCenter, a PopupManager and a VirtualInputManager, then passes
 * them in that order to the view's constructor through newInstance.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.ui.osk.VirtualInputManager;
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
public final class TouchProbeSettingsView_Factory implements Factory<TouchProbeSettingsView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public TouchProbeSettingsView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public TouchProbeSettingsView get() {
    // Every call queries all three providers again, so whether two views share the same dependency
    // objects depends on how those providers are scoped, not on this factory.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get(), virtualInputManagerProvider.get());
  }

  /**
   * Only stores the given providers; nothing is resolved until get() runs.
   */
  public static TouchProbeSettingsView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new TouchProbeSettingsView_Factory(notificationCenterProvider, popupManagerProvider, virtualInputManagerProvider);
  }

  /**
   * Builds the view from dependencies that are already resolved, without going through providers;
   * get() delegates here so both routes keep the same argument order.
   */
  public static TouchProbeSettingsView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager, VirtualInputManager virtualInputManager) {
    return new TouchProbeSettingsView(notificationCenter, popupManager, virtualInputManager);
  }
}
