/*
 * Dagger factory for ApplicationUpdateView that, on each get call, takes a PopupManager and a
 * NotificationCenter from their providers and passes them to the constructor. The static create
 * wraps given providers in a new factory, and newInstance builds the view directly from ready
 * instances.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationUpdateView_Factory implements Factory<ApplicationUpdateView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ApplicationUpdateView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ApplicationUpdateView get() {
    // The providers are read in constructor order, popup manager first and then notification
    // center, and every call yields a new view.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ApplicationUpdateView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ApplicationUpdateView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static ApplicationUpdateView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ApplicationUpdateView(popupManager, notificationCenter);
  }
}
