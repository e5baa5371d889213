/*
 * Dagger factory for BackGaugeDroViewModel that holds one provider per constructor argument and
 * resolves all five on each get call. The provider order in the constructor, create and
 * newInstance follows the view model constructor's parameter order. All five types differ, so a
 * mismatch fails to compile rather than swapping models.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;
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
public final class BackGaugeDroViewModel_Factory implements Factory<BackGaugeDroViewModel> {
  // The providers are kept rather than resolved up front, so the instance each one yields is
  // looked up only when a view model is built.
  private final Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider;

  private final Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

  private final Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  // Stores the providers without calling them, so building the factory creates no models.
  public BackGaugeDroViewModel_Factory(
      Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.coordinateSystemNamesModelProvider = coordinateSystemNamesModelProvider;
    this.backGaugeStatusModelProvider = backGaugeStatusModelProvider;
    this.coordinateSystemModelProvider = coordinateSystemModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public BackGaugeDroViewModel get() {
    // Resolves the providers left to right in constructor order and builds a fresh view model. No
    // instance is cached here.
    return newInstance(coordinateSystemNamesModelProvider.get(), backGaugeStatusModelProvider.get(), coordinateSystemModelProvider.get(), localSettingsModelProvider.get(), busyModelProvider.get());
  }

  // Static helper that does the same as the constructor, taking the same five providers in the
  // same order.
  public static BackGaugeDroViewModel_Factory create(
      Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BusyModel> busyModelProvider) {
    return new BackGaugeDroViewModel_Factory(coordinateSystemNamesModelProvider, backGaugeStatusModelProvider, coordinateSystemModelProvider, localSettingsModelProvider, busyModelProvider);
  }

  // Builds from already-resolved models and skips the providers. get uses it, and it can also be
  // called directly when the models are at hand.
  public static BackGaugeDroViewModel newInstance(
      CoordinateSystemNamesModel coordinateSystemNamesModel,
      BackGaugeStatusModel backGaugeStatusModel,
      BackgaugeCoordinateSystemModel coordinateSystemModel,
      LocalSettingsModel localSettingsModel, BusyModel busyModel) {
    return new BackGaugeDroViewModel(coordinateSystemNamesModel, backGaugeStatusModel, coordinateSystemModel, localSettingsModel, busyModel);
  }
}
