/*
 * Builds ModuleFirmwareUpdateView instances for Dagger. Each get() pulls a PopupManager and a
 * NotificationCenter from their providers and passes them to the view's constructor, so every call
 * returns a new view.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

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
public final class ModuleFirmwareUpdateView_Factory implements Factory<ModuleFirmwareUpdateView> {
  /**
   * The two providers are stored unqueried and read only inside get().
   */
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ModuleFirmwareUpdateView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ModuleFirmwareUpdateView get() {
    // Both dependencies are fetched on each call, in the same order the constructor takes them.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ModuleFirmwareUpdateView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ModuleFirmwareUpdateView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Builds the view straight from ready dependencies, with no providers involved.
   */
  public static ModuleFirmwareUpdateView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ModuleFirmwareUpdateView(popupManager, notificationCenter);
  }
}
