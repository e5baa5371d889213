/*
 * Dagger factory for WifiConnectionViewModel, built from one WifiConnectionModel provider. get
 * resolves the provider and hands the model to newInstance, which calls the constructor. create is
 * the static way to build the factory from a provider. newInstance skips providers entirely when a
 * model is already at hand.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.model.os.WifiConnectionModel;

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

  public WifiConnectionViewModel_Factory(
      Provider<WifiConnectionModel> wifiConnectionModelProvider) {
    this.wifiConnectionModelProvider = wifiConnectionModelProvider;
  }

  @Override
  public WifiConnectionViewModel get() {
    // Nothing is cached here. Every call constructs a new view model around whatever model the
    // provider supplies.
    return newInstance(wifiConnectionModelProvider.get());
  }

  public static WifiConnectionViewModel_Factory create(
      Provider<WifiConnectionModel> wifiConnectionModelProvider) {
    return new WifiConnectionViewModel_Factory(wifiConnectionModelProvider);
  }

  public static WifiConnectionViewModel newInstance(WifiConnectionModel wifiConnectionModel) {
    return new WifiConnectionViewModel(wifiConnectionModel);
  }
}
