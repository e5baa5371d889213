/*
 * Supplies ConnectionProblemView instances for dependency injection. On each get it resolves a
 * PopupManager and a NotificationCenter from two providers and passes them to the view constructor
 * in that order.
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
public final class ConnectionProblemView_Factory implements Factory<ConnectionProblemView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  /**
   * The providers are kept rather than resolved objects, so resolution happens on each get call
   * and not when the factory is built.
   */
  public ConnectionProblemView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ConnectionProblemView get() {
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ConnectionProblemView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ConnectionProblemView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Skips the providers entirely, so callers that already hold both dependencies can build the
   * view directly.
   */
  public static ConnectionProblemView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ConnectionProblemView(popupManager, notificationCenter);
  }
}
