/*
 * Dagger factory for BackGaugeControlViewModel that holds one provider per constructor argument.
 * Each get call asks both providers for instances, so whether view models share their models
 * depends on how those providers are scoped.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackGaugeControlViewModel_Factory implements Factory<BackGaugeControlViewModel> {
  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public BackGaugeControlViewModel_Factory(Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  // Returns a new view model on each call, because the factory itself caches nothing.
  @Override
  public BackGaugeControlViewModel get() {
    return newInstance(backGaugeModelProvider.get(), busyModelProvider.get());
  }

  // Static helper that wraps the two providers in a new factory, the same as calling the
  // constructor.
  public static BackGaugeControlViewModel_Factory create(
      Provider<BackGaugeModel> backGaugeModelProvider, Provider<BusyModel> busyModelProvider) {
    return new BackGaugeControlViewModel_Factory(backGaugeModelProvider, busyModelProvider);
  }

  // Builds directly from ready instances and skips the providers. get delegates here after
  // resolving them.
  public static BackGaugeControlViewModel newInstance(BackGaugeModel backGaugeModel,
      BusyModel busyModel) {
    return new BackGaugeControlViewModel(backGaugeModel, busyModel);
  }
}
