/*
 * Dagger factory for BackGaugeJogStepViewModel that holds one provider for each model the
 * constructor needs. Each get call asks both providers for an instance and builds a new view model
 * from them. create returns a new factory every time, because each factory carries its own
 * providers.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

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
public final class BackGaugeJogStepViewModel_Factory implements Factory<BackGaugeJogStepViewModel> {
  // Whether repeated get calls share model instances depends on what these providers return.
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<BackGaugeJogModel> backGaugeJogModelProvider;

  public BackGaugeJogStepViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BackGaugeJogModel> backGaugeJogModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.backGaugeJogModelProvider = backGaugeJogModelProvider;
  }

  @Override
  public BackGaugeJogStepViewModel get() {
    // Arguments follow the constructor order: settings model first, then jog model.
    return newInstance(localSettingsModelProvider.get(), backGaugeJogModelProvider.get());
  }

  public static BackGaugeJogStepViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BackGaugeJogModel> backGaugeJogModelProvider) {
    return new BackGaugeJogStepViewModel_Factory(localSettingsModelProvider, backGaugeJogModelProvider);
  }

  // Static builder that lets generated code make a view model from ready instances without a
  // factory.
  public static BackGaugeJogStepViewModel newInstance(LocalSettingsModel localSettingsModel,
      BackGaugeJogModel backGaugeJogModel) {
    return new BackGaugeJogStepViewModel(localSettingsModel, backGaugeJogModel);
  }
}
