/*
 * Supplies ConnectionProblemView instances to Dagger. It stores a PopupManager provider and a
 * NotificationCenter provider. On each get() it resolves both and passes them to the view's
 * constructor through newInstance. create() is the static way to build the factory.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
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
    // Both providers are queried on every call, so each call yields a fresh view.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ConnectionProblemView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ConnectionProblemView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  // Unlike the sibling factories, the popup manager comes first here, matching this view's
  // constructor.
  public static ConnectionProblemView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ConnectionProblemView(popupManager, notificationCenter);
  }
}
