/*
 * Builds ProgramProgressView instances for dependency injection. Each get call asks the provider
 * for a NotificationCenter and passes it to the view's constructor, while create and newInstance
 * offer the same wiring as static entry points.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProgramProgressView_Factory implements Factory<ProgramProgressView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public ProgramProgressView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ProgramProgressView get() {
    // Every call builds a new view after a fresh provider lookup; nothing is cached here.
    return newInstance(notificationCenterProvider.get());
  }

  public static ProgramProgressView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ProgramProgressView_Factory(notificationCenterProvider);
  }

  public static ProgramProgressView newInstance(NotificationCenter notificationCenter) {
    return new ProgramProgressView(notificationCenter);
  }
}
