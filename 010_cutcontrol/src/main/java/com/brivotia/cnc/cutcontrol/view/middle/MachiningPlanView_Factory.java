/*
 * Builds MachiningPlanView objects for Dagger: the factory keeps a PopupManager provider and a
 * NotificationCenter provider, and get() asks each one for an instance and hands both to
 * newInstance, which calls the view's constructor. create() wraps two providers into a factory,
 * and newInstance builds a view directly from instances the caller already holds.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import com.brivotia.cnc.core.ui.popup.PopupManager;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for MachiningPlanView. Unscoped: every get() builds a new view.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachiningPlanView_Factory implements Factory<MachiningPlanView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public MachiningPlanView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MachiningPlanView get() {
    // Both providers are asked again on each call, so whether views share one popup manager and
    // notification center depends on how those providers were bound.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static MachiningPlanView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new MachiningPlanView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static MachiningPlanView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new MachiningPlanView(popupManager, notificationCenter);
  }
}
