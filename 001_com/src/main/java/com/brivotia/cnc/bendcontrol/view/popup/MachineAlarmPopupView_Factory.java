/*
 * Supplies MachineAlarmPopupView instances to Dagger. The factory keeps a provider for the
 * NotificationCenter. Each get() call takes a value from that provider and hands it to the view's
 * constructor through the static newInstance method.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineAlarmPopupView_Factory implements Factory<MachineAlarmPopupView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public MachineAlarmPopupView_Factory(Provider<NotificationCenter> notificationCenterProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MachineAlarmPopupView get() {
    // The provider is resolved here, not in the constructor, so the NotificationCenter is looked
    // up only when a view is requested. Each call receives whatever instance the provider's
    // binding yields.
    return newInstance(notificationCenterProvider.get());
  }

  public static MachineAlarmPopupView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new MachineAlarmPopupView_Factory(notificationCenterProvider);
  }

  /**
   * Lets a caller that already holds a NotificationCenter build the view directly, without going
   * through a provider.
   */
  public static MachineAlarmPopupView newInstance(NotificationCenter notificationCenter) {
    return new MachineAlarmPopupView(notificationCenter);
  }
}
