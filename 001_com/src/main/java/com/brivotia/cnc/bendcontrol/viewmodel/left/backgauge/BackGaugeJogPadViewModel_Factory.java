/*
 * Dagger factory for BackGaugeJogPadViewModel. Each get resolves the jog, busy and back gauge
 * model providers and passes them in that order to the view model constructor. That constructor
 * binds the jogging-allowed flag to the busy property of the busy model and the module-ready
 * property of the back gauge model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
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
public final class BackGaugeJogPadViewModel_Factory implements Factory<BackGaugeJogPadViewModel> {
  // These stay providers, so lookup waits until a view model is requested.
  private final Provider<BackGaugeJogModel> backGaugeJogModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  // Stores the three providers without calling them.
  public BackGaugeJogPadViewModel_Factory(Provider<BackGaugeJogModel> backGaugeJogModelProvider,
      Provider<BusyModel> busyModelProvider, Provider<BackGaugeModel> backGaugeModelProvider) {
    this.backGaugeJogModelProvider = backGaugeJogModelProvider;
    this.busyModelProvider = busyModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  @Override
  public BackGaugeJogPadViewModel get() {
    // Creates a fresh view model on each call, and no result is cached.
    return newInstance(backGaugeJogModelProvider.get(), busyModelProvider.get(), backGaugeModelProvider.get());
  }

  // Static helper that does the same as the constructor.
  public static BackGaugeJogPadViewModel_Factory create(
      Provider<BackGaugeJogModel> backGaugeJogModelProvider, Provider<BusyModel> busyModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider) {
    return new BackGaugeJogPadViewModel_Factory(backGaugeJogModelProvider, busyModelProvider, backGaugeModelProvider);
  }

  // Builds from resolved models directly. get calls this after resolving the providers.
  public static BackGaugeJogPadViewModel newInstance(BackGaugeJogModel backGaugeJogModel,
      BusyModel busyModel, BackGaugeModel backGaugeModel) {
    return new BackGaugeJogPadViewModel(backGaugeJogModel, busyModel, backGaugeModel);
  }
}
