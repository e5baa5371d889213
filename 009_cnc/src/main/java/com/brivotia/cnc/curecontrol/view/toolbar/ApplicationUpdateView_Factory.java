/*
 * Dagger factory for ApplicationUpdateView that holds providers for PopupManager and
 * NotificationCenter. Each get draws one instance from each provider and hands both to the view's
 * constructor through newInstance. newInstance can also be called directly with ready-made
 * dependencies. create simply wraps the two providers in a new factory.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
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
    // Providers are queried on every call in constructor parameter order, popup manager first.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ApplicationUpdateView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ApplicationUpdateView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static ApplicationUpdateView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ApplicationUpdateView(popupManager, notificationCenter);
  }
}
