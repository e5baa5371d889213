/*
 * Dagger factory that builds BackgaugePopupsViewModel from a provider of BackGaugeModel. Each
 * get() call asks the provider for a model and passes it to newInstance. Whether popups share one
 * model therefore depends on how that provider is scoped. The static create and newInstance let
 * wiring code build either the factory or the view model directly.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackgaugePopupsViewModel_Factory implements Factory<BackgaugePopupsViewModel> {
  private final Provider<BackGaugeModel> backGaugeModelProvider;

  public BackgaugePopupsViewModel_Factory(Provider<BackGaugeModel> backGaugeModelProvider) {
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  @Override
  public BackgaugePopupsViewModel get() {
    return newInstance(backGaugeModelProvider.get());
  }

  public static BackgaugePopupsViewModel_Factory create(
      Provider<BackGaugeModel> backGaugeModelProvider) {
    return new BackgaugePopupsViewModel_Factory(backGaugeModelProvider);
  }

  public static BackgaugePopupsViewModel newInstance(BackGaugeModel backGaugeModel) {
    return new BackgaugePopupsViewModel(backGaugeModel);
  }
}
