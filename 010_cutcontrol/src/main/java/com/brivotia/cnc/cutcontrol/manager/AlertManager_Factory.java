/*
 * Builds AlertManager instances for Dagger: get() asks the stored provider for a
 * NotificationCenter on every call and hands it to the constructor, so each call creates a new
 * AlertManager.
 */
package com.brivotia.cnc.cutcontrol.manager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlertManager_Factory implements Factory<AlertManager> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public AlertManager_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public AlertManager get() {
    return newInstance(notificationCenterProvider.get());
  }

  public static AlertManager_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new AlertManager_Factory(notificationCenterProvider);
  }

  /**
   * Builds directly from a NotificationCenter already at hand, bypassing any provider.
   */
  public static AlertManager newInstance(NotificationCenter notificationCenter) {
    return new AlertManager(notificationCenter);
  }
}
