/*
 * Builds MachineConfigurationView objects for Dagger. It holds one Provider for each constructor
 * dependency. Each call to get asks every provider for a value and hands the three results to
 * newInstance, which calls the view constructor. The static create method wraps a set of providers
 * in a new factory, while newInstance builds a view directly from ready objects without going
 * through providers.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("all")
public final class MachineConfigurationView_Factory implements Factory<MachineConfigurationView> {
  /**
   * Providers are read on each get call, not at construction, so whether a value is shared or new
   * is decided by the binding that supplied the provider.
   */
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public MachineConfigurationView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public MachineConfigurationView get() {
    // Arguments are fetched in constructor order: notification center, then popup manager, then
    // virtual input manager.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get(), virtualInputManagerProvider.get());
  }

  public static MachineConfigurationView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new MachineConfigurationView_Factory(notificationCenterProvider, popupManagerProvider, virtualInputManagerProvider);
  }

  public static MachineConfigurationView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager, VirtualInputManager virtualInputManager) {
    return new MachineConfigurationView(notificationCenter, popupManager, virtualInputManager);
  }
}
