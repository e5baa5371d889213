/*
 * Dagger factory for the singleton-scoped BackGaugeJogModel. It holds one provider for each
 * constructor dependency, and get() asks each provider for an instance before calling the
 * constructor.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BackGaugeJogModel_Factory implements Factory<BackGaugeJogModel> {
  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public BackGaugeJogModel_Factory(Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.backGaugeStatusModelProvider = backGaugeStatusModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public BackGaugeJogModel get() {
    // The argument order must match the constructor: back gauge model, status model, local
    // settings.
    return newInstance(backGaugeModelProvider.get(), backGaugeStatusModelProvider.get(), localSettingsModelProvider.get());
  }

  public static BackGaugeJogModel_Factory create(
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    // The static create method and the constructor take the same three providers in the same
    // order.
    return new BackGaugeJogModel_Factory(backGaugeModelProvider, backGaugeStatusModelProvider, localSettingsModelProvider);
  }

  /**
   * Builds the model from instances the caller already has, with no providers involved.
   */
  public static BackGaugeJogModel newInstance(BackGaugeModel backGaugeModel,
      BackGaugeStatusModel backGaugeStatusModel, LocalSettingsModel localSettingsModel) {
    return new BackGaugeJogModel(backGaugeModel, backGaugeStatusModel, localSettingsModel);
  }
}
