/*
 * Dagger factory for BackGaugeJogSpeedViewModel. Each get resolves the jog model and local
 * settings providers and passes them, in that order, to the view model constructor. It stores no
 * view model, so each request yields a new one over whatever instances the providers return.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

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
public final class BackGaugeJogSpeedViewModel_Factory implements Factory<BackGaugeJogSpeedViewModel> {
  // The providers are held unresolved until get runs.
  private final Provider<BackGaugeJogModel> backGaugeJogModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public BackGaugeJogSpeedViewModel_Factory(Provider<BackGaugeJogModel> backGaugeJogModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.backGaugeJogModelProvider = backGaugeJogModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public BackGaugeJogSpeedViewModel get() {
    // Resolves both providers and then builds a new view model each time.
    return newInstance(backGaugeJogModelProvider.get(), localSettingsModelProvider.get());
  }

  // Static helper that does the same as the constructor, with the same argument order.
  public static BackGaugeJogSpeedViewModel_Factory create(
      Provider<BackGaugeJogModel> backGaugeJogModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new BackGaugeJogSpeedViewModel_Factory(backGaugeJogModelProvider, localSettingsModelProvider);
  }

  // Builds from resolved models, and get delegates here.
  public static BackGaugeJogSpeedViewModel newInstance(BackGaugeJogModel backGaugeJogModel,
      LocalSettingsModel localSettingsModel) {
    return new BackGaugeJogSpeedViewModel(backGaugeJogModel, localSettingsModel);
  }
}
