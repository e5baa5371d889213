/*
 * Dagger factory for BackGaugeHomingViewModel. Each get resolves the coordinate system, status and
 * back gauge model providers in that order and passes them to the constructor. That constructor
 * binds a homing flag to the back gauge model, so each new view model starts tracking that model's
 * flags at once.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;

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
public final class BackGaugeHomingViewModel_Factory implements Factory<BackGaugeHomingViewModel> {
  // The providers are stored unresolved, and nothing is looked up until get runs.
  private final Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider;

  private final Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  public BackGaugeHomingViewModel_Factory(
      Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider) {
    this.coordinateSystemModelProvider = coordinateSystemModelProvider;
    this.backGaugeStatusModelProvider = backGaugeStatusModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  @Override
  public BackGaugeHomingViewModel get() {
    // Returns a new view model on every call. The factory keeps none.
    return newInstance(coordinateSystemModelProvider.get(), backGaugeStatusModelProvider.get(), backGaugeModelProvider.get());
  }

  // Static helper that does the same as the constructor, with the same argument order.
  public static BackGaugeHomingViewModel_Factory create(
      Provider<BackgaugeCoordinateSystemModel> coordinateSystemModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider) {
    return new BackGaugeHomingViewModel_Factory(coordinateSystemModelProvider, backGaugeStatusModelProvider, backGaugeModelProvider);
  }

  // Builds from given models and skips the providers. get delegates here after resolving them.
  public static BackGaugeHomingViewModel newInstance(
      BackgaugeCoordinateSystemModel coordinateSystemModel,
      BackGaugeStatusModel backGaugeStatusModel, BackGaugeModel backGaugeModel) {
    return new BackGaugeHomingViewModel(coordinateSystemModel, backGaugeStatusModel, backGaugeModel);
  }
}
