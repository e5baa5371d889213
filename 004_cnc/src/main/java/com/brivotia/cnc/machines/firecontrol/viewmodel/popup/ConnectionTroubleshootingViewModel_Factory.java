/*
 * Creates ConnectionTroubleshootingViewModel instances for Dagger. It keeps a NotificationCenter
 * provider from construction, and each get resolves it and passes the result to newInstance, which
 * calls the view model's constructor.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectionTroubleshootingViewModel_Factory implements Factory<ConnectionTroubleshootingViewModel> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public ConnectionTroubleshootingViewModel_Factory(
      Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ConnectionTroubleshootingViewModel get() {
    // Each call yields a separate view model, and each one publishes through whichever
    // NotificationCenter the provider hands back.
    return newInstance(notificationCenterProvider.get());
  }

  public static ConnectionTroubleshootingViewModel_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ConnectionTroubleshootingViewModel_Factory(notificationCenterProvider);
  }

  public static ConnectionTroubleshootingViewModel newInstance(
      NotificationCenter notificationCenter) {
    return new ConnectionTroubleshootingViewModel(notificationCenter);
  }
}
