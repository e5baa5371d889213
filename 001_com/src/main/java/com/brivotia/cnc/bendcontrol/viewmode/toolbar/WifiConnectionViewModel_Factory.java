/*
 * Builds WifiConnectionViewModel instances for Dagger: the factory holds a provider of
 * WifiConnectionModel, and each get() asks that provider for a model and passes it to the
 * constructor through newInstance.
 */
package com.brivotia.cnc.bendcontrol.viewmode.toolbar;

import com.brivotia.cnc.bendcontrol.model.WifiConnectionModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WifiConnectionViewModel_Factory implements Factory<WifiConnectionViewModel> {
  private final Provider<WifiConnectionModel> wifiConnectionModelProvider;

  public WifiConnectionViewModel_Factory(Provider<WifiConnectionModel> wifiConnectionModelProvider) {
    this.wifiConnectionModelProvider = wifiConnectionModelProvider;
  }

  /**
   * Calls the provider on every request, so whether callers share one model depends on how that
   * provider is scoped, not on this factory.
   */
  @Override
  public WifiConnectionViewModel get() {
    return newInstance(wifiConnectionModelProvider.get());
  }

  public static WifiConnectionViewModel_Factory create(Provider<WifiConnectionModel> wifiConnectionModelProvider) {
    return new WifiConnectionViewModel_Factory(wifiConnectionModelProvider);
  }

  public static WifiConnectionViewModel newInstance(WifiConnectionModel wifiConnectionModel) {
    return new WifiConnectionViewModel(wifiConnectionModel);
  }
}
