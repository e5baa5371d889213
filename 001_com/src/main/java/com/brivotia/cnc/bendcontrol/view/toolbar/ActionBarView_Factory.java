/*
 * Dagger factory that builds ActionBarView instances by taking a NotificationCenter from its
 * provider each time get is called. The static create wraps a given provider in a new factory, and
 * newInstance builds the view directly from a ready instance.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActionBarView_Factory implements Factory<ActionBarView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public ActionBarView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ActionBarView get() {
    // Each call builds a new view; whether the notification center is shared between views depends
    // on how the provider was bound.
    return newInstance(notificationCenterProvider.get());
  }

  public static ActionBarView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ActionBarView_Factory(notificationCenterProvider);
  }

  public static ActionBarView newInstance(NotificationCenter notificationCenter) {
    return new ActionBarView(notificationCenter);
  }
}
