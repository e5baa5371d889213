/*
 * Builds ApplicationUpdateView for Dagger from three providers, one each for the popup manager,
 * host services and notification center. Nothing is cached here: every get asks each provider
 * again and calls the constructor, so whether views share these objects depends on how the
 * providers are scoped.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.HostServices;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationUpdateView_Factory implements Factory<ApplicationUpdateView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<HostServices> hostServicesProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ApplicationUpdateView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.hostServicesProvider = hostServicesProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ApplicationUpdateView get() {
    return newInstance(popupManagerProvider.get(), hostServicesProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the dependency-free view factories that share one
   * instance.
   */
  public static ApplicationUpdateView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<HostServices> hostServicesProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ApplicationUpdateView_Factory(popupManagerProvider, hostServicesProvider, notificationCenterProvider);
  }

  /**
   * Calls the view constructor directly with ready objects and skips the providers; get relies on
   * it after resolving each one.
   */
  public static ApplicationUpdateView newInstance(PopupManager popupManager,
      HostServices hostServices, NotificationCenter notificationCenter) {
    return new ApplicationUpdateView(popupManager, hostServices, notificationCenter);
  }
}
