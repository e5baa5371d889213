/*
 * Dagger factory for MenuView. get asks both providers for their objects on every call and passes
 * them to the MenuView constructor through newInstance. create builds a new factory around the
 * given providers each time it is called.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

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
public final class MenuView_Factory implements Factory<MenuView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public MenuView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MenuView get() {
    // The providers are queried on each get, so whether two views share a PopupManager or
    // NotificationCenter depends on the providers, not on this factory.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static MenuView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new MenuView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /** Proxies {@link MenuView#MenuView(PopupManager, NotificationCenter)}. */
  public static MenuView newInstance(
      PopupManager popupManager, NotificationCenter notificationCenter) {
    // Calls the constructor directly with dependencies the caller already holds, skipping the
    // providers.
    return new MenuView(popupManager, notificationCenter);
  }
}
