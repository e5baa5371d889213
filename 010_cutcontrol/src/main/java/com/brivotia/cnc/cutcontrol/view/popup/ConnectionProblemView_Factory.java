/*
 * Builds ConnectionProblemView from a PopupManager and a NotificationCenter taken from their
 * providers. Each get call asks both providers again, so whether these objects are shared depends
 * on how the providers are scoped. create wraps the providers in a new factory, while newInstance
 * calls the constructor directly with dependencies already resolved.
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
public final class ConnectionProblemView_Factory implements Factory<ConnectionProblemView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ConnectionProblemView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ConnectionProblemView get() {
    // Providers are asked in the constructor's parameter order: popup manager first, then
    // notification center.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ConnectionProblemView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ConnectionProblemView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static ConnectionProblemView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ConnectionProblemView(popupManager, notificationCenter);
  }
}
