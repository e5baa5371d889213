/*
 * Dagger factory for BackGaugeMoveToViewModel. It holds one provider per constructor dependency
 * and builds a new view model on each get by resolving every provider and passing the results to
 * newInstance. The static create wires a factory from providers, and newInstance builds directly
 * from instances that are already resolved.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackGaugeMoveToViewModel_Factory implements Factory<BackGaugeMoveToViewModel> {
  /**
   * Each provider is asked again on every get, so whether the view models share a model instance
   * depends on how that provider is scoped, not on this factory.
   */
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider;

  private final Provider<BackGaugeJogModel> jogModelProvider;

  public BackGaugeMoveToViewModel_Factory(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider,
      Provider<BackGaugeJogModel> jogModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.coordinateSystemModelProvider = coordinateSystemModelProvider;
    this.jogModelProvider = jogModelProvider;
  }

  /**
   * Resolves the providers in constructor parameter order: local settings, back gauge, coordinate
   * system, jog. It returns a new view model on each call, and any failure inside a provider's get
   * propagates unchanged.
   */
  @Override
  public BackGaugeMoveToViewModel get() {
    return newInstance(localSettingsModelProvider.get(), backGaugeModelProvider.get(), coordinateSystemModelProvider.get(), jogModelProvider.get());
  }

  /**
   * Static entry point that the generated component uses in place of the constructor, passing its
   * providers through unchanged.
   */
  public static BackGaugeMoveToViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider,
      Provider<BackGaugeJogModel> jogModelProvider) {
    return new BackGaugeMoveToViewModel_Factory(localSettingsModelProvider, backGaugeModelProvider, coordinateSystemModelProvider, jogModelProvider);
  }

  /**
   * Skips the providers entirely; it is useful where the four models are already at hand, such as
   * in tests, and it keeps construction in one place for get.
   */
  public static BackGaugeMoveToViewModel newInstance(LocalSettingsModel localSettingsModel,
      BackGaugeModel backGaugeModel, BackgaugeCoordinateSystemModel coordinateSystemModel,
      BackGaugeJogModel jogModel) {
    return new BackGaugeMoveToViewModel(localSettingsModel, backGaugeModel, coordinateSystemModel, jogModel);
  }
}
