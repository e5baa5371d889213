/*
 * Builds WarningsViewModel instances for Dagger from a single Provider of WarningsModel. get asks
 * the provider for a model on every call and passes it to newInstance. create wraps a provider in
 * a new factory. newInstance builds a view model from a ready model without a provider.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.WarningsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WarningsViewModel_Factory implements Factory<WarningsViewModel> {
  private final Provider<WarningsModel> warningsModelProvider;

  public WarningsViewModel_Factory(Provider<WarningsModel> warningsModelProvider) {
    this.warningsModelProvider = warningsModelProvider;
  }

  // Each call makes a new view model; whether they share one WarningsModel depends on the
  // provider's scope.
  @Override
  public WarningsViewModel get() {
    return newInstance(warningsModelProvider.get());
  }

  public static WarningsViewModel_Factory create(Provider<WarningsModel> warningsModelProvider) {
    return new WarningsViewModel_Factory(warningsModelProvider);
  }

  public static WarningsViewModel newInstance(WarningsModel warningsModel) {
    return new WarningsViewModel(warningsModel);
  }
}
