/*
 * Dagger Factory for BendModeView. It keeps the notification center provider and asks it for a
 * value on every get. newInstance passes that value straight to the constructor, so each get
 * returns a new view. create only wraps the provider.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BendModeView_Factory implements Factory<BendModeView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public BendModeView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public BendModeView get() {
    // The provider is queried on each call, so the view always receives whatever instance that
    // binding supplies.
    return newInstance(notificationCenterProvider.get());
  }

  public static BendModeView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new BendModeView_Factory(notificationCenterProvider);
  }

  public static BendModeView newInstance(NotificationCenter notificationCenter) {
    return new BendModeView(notificationCenter);
  }
}
