/*
 * Dagger factory that builds ColumnLeftView from a provider of NotificationCenter. create() wraps
 * the provider, and newInstance() calls the constructor directly.
 */
package com.brivotia.cnc.curecontrol.view.left;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColumnLeftView_Factory implements Factory<ColumnLeftView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public ColumnLeftView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ColumnLeftView get() {
    // Each call asks the provider for a NotificationCenter again and returns a new view, so this
    // factory keeps no view between calls.
    return newInstance(notificationCenterProvider.get());
  }

  public static ColumnLeftView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ColumnLeftView_Factory(notificationCenterProvider);
  }

  public static ColumnLeftView newInstance(NotificationCenter notificationCenter) {
    return new ColumnLeftView(notificationCenter);
  }
}
