/*
 * Builds GcodeView instances for dependency injection and supplies the NotificationCenter each
 * view needs. create wraps a provider in a factory. get asks that provider for a notification
 * center on each call and passes it to newInstance, which calls the constructor, so every get
 * returns a new view.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class GcodeView_Factory implements Factory<GcodeView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public GcodeView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public GcodeView get() {
    return newInstance(notificationCenterProvider.get());
  }

  public static GcodeView_Factory create(Provider<NotificationCenter> notificationCenterProvider) {
    return new GcodeView_Factory(notificationCenterProvider);
  }

  public static GcodeView newInstance(NotificationCenter notificationCenter) {
    return new GcodeView(notificationCenter);
  }
}
