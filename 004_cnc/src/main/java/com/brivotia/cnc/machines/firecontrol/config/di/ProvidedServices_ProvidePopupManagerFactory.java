/*
 * Builds a PopupManager for Dagger by fetching FxUtils from its provider and passing it to
 * ProvidedServices.providePopupManager, which wraps it in a lazy window lookup.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ProvidedServices_ProvidePopupManagerFactory implements Factory<PopupManager> {
  private final ProvidedServices module;

  private final Provider<FxUtils> fxUtilsProvider;

  public ProvidedServices_ProvidePopupManagerFactory(
      ProvidedServices module, Provider<FxUtils> fxUtilsProvider) {
    this.module = module;
    this.fxUtilsProvider = fxUtilsProvider;
  }

  @Override
  public PopupManager get() {
    // FxUtils is obtained when the manager is requested, not when this factory is constructed.
    return providePopupManager(module, fxUtilsProvider.get());
  }

  public static ProvidedServices_ProvidePopupManagerFactory create(
      ProvidedServices module, Provider<FxUtils> fxUtilsProvider) {
    return new ProvidedServices_ProvidePopupManagerFactory(module, fxUtilsProvider);
  }

  public static PopupManager providePopupManager(ProvidedServices instance, FxUtils fxUtils) {
    // A null PopupManager from the module causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePopupManager(fxUtils));
  }
}
