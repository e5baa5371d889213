/*
 * Dagger factory for BackGaugeStopViewModel. get resolves the stop model and back gauge model
 * providers, in constructor order, and passes both to newInstance, producing a new view model each
 * call. create wraps the providers in a factory, and newInstance builds from resolved instances
 * without going through providers.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStopModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackGaugeStopViewModel_Factory implements Factory<BackGaugeStopViewModel> {
  /**
   * Like the back gauge model provider below, this provider is asked again on every get, so
   * instance sharing is decided by its scope.
   */
  private final Provider<BackGaugeStopModel> backgaugeStopModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  public BackGaugeStopViewModel_Factory(
      Provider<BackGaugeStopModel> backgaugeStopModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider) {
    this.backgaugeStopModelProvider = backgaugeStopModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  /**
   * Resolves the stop model first, then the back gauge model, matching the constructor's parameter
   * order.
   */
  @Override
  public BackGaugeStopViewModel get() {
    return newInstance(backgaugeStopModelProvider.get(), backGaugeModelProvider.get());
  }

  public static BackGaugeStopViewModel_Factory create(
      Provider<BackGaugeStopModel> backgaugeStopModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider) {
    return new BackGaugeStopViewModel_Factory(backgaugeStopModelProvider, backGaugeModelProvider);
  }

  public static BackGaugeStopViewModel newInstance(BackGaugeStopModel backgaugeStopModel,
      BackGaugeModel backGaugeModel) {
    return new BackGaugeStopViewModel(backgaugeStopModel, backGaugeModel);
  }
}
