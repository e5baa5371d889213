/*
 * Creates ToolSetterSettingsView objects from three Providers, resolving each one afresh every
 * time get() is called, so each call builds a separate view. create wraps providers in a new
 * factory, and newInstance calls the constructor with values the caller already has.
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
public final class ToolSetterSettingsView_Factory implements Factory<ToolSetterSettingsView> {
  /**
   * Stored unresolved; get() asks each provider for a value in constructor order: notification
   * center, popup manager, virtual input manager.
   */
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public ToolSetterSettingsView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public ToolSetterSettingsView get() {
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get(), virtualInputManagerProvider.get());
  }

  public static ToolSetterSettingsView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new ToolSetterSettingsView_Factory(notificationCenterProvider, popupManagerProvider, virtualInputManagerProvider);
  }

  /**
   * Bypasses the providers entirely, for callers that already hold the three dependencies.
   */
  public static ToolSetterSettingsView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager, VirtualInputManager virtualInputManager) {
    return new ToolSetterSettingsView(notificationCenter, popupManager, virtualInputManager);
  }
}
