/*
 * Supplies BackGaugeHomingView to dependency injection, resolving its PopupManager and
 * HostServices through Providers. Unlike the no-argument view factories, create returns a new
 * factory on each call. get reads both providers again on every call, so whether instances are
 * shared is up to the providers.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.application.HostServices;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackGaugeHomingView_Factory implements Factory<BackGaugeHomingView> {
  // Source of the popup manager passed to each new view.
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<HostServices> hostServicesProvider;

  public BackGaugeHomingView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<HostServices> hostServicesProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.hostServicesProvider = hostServicesProvider;
  }

  @Override
  public BackGaugeHomingView get() {
    // Reads the popup manager provider first and the host services provider second, matching the
    // constructor's parameter order.
    return newInstance(popupManagerProvider.get(), hostServicesProvider.get());
  }

  public static BackGaugeHomingView_Factory create(
      Provider<PopupManager> popupManagerProvider, Provider<HostServices> hostServicesProvider) {
    return new BackGaugeHomingView_Factory(popupManagerProvider, hostServicesProvider);
  }

  public static BackGaugeHomingView newInstance(PopupManager popupManager,
      HostServices hostServices) {
    return new BackGaugeHomingView(popupManager, hostServices);
  }
}
