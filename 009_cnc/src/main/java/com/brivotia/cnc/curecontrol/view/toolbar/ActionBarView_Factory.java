/*
 * Dagger factory for ActionBarView that keeps a provider of NotificationCenter. On each get it
 * pulls an instance from the provider and passes it to the view's constructor through newInstance.
 * Unlike a holder-based factory, create returns a new factory on every call.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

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
public final class ActionBarView_Factory implements Factory<ActionBarView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public ActionBarView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ActionBarView get() {
    // The provider is asked on every call, so each view gets whatever instance the provider's
    // scope yields.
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
