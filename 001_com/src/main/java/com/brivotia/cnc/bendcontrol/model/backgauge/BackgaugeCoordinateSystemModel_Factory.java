/*
 * Dagger factory for BackgaugeCoordinateSystemModel: it keeps a provider of BackGaugeModel and
 * passes the provided model to the coordinate system model's constructor, which then binds to the
 * model's G-code state.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackgaugeCoordinateSystemModel_Factory implements Factory<BackgaugeCoordinateSystemModel> {
  private final Provider<BackGaugeModel> backGaugeModelProvider;

  public BackgaugeCoordinateSystemModel_Factory(Provider<BackGaugeModel> backGaugeModelProvider) {
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  @Override
  public BackgaugeCoordinateSystemModel get() {
    // Requests the model from the provider and constructs a new coordinate system model on each
    // call, so this factory on its own does not keep a single instance.
    return newInstance(backGaugeModelProvider.get());
  }

  public static BackgaugeCoordinateSystemModel_Factory create(
      Provider<BackGaugeModel> backGaugeModelProvider) {
    return new BackgaugeCoordinateSystemModel_Factory(backGaugeModelProvider);
  }

  public static BackgaugeCoordinateSystemModel newInstance(BackGaugeModel backGaugeModel) {
    return new BackgaugeCoordinateSystemModel(backGaugeModel);
  }
}
