/*
 * Dagger factory for BackGaugeStatusModel: it keeps a provider of BackGaugeModel and hands the
 * provided model to the status model's constructor whenever an instance is requested.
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
public final class BackGaugeStatusModel_Factory implements Factory<BackGaugeStatusModel> {
  private final Provider<BackGaugeModel> backGaugeModelProvider;

  public BackGaugeStatusModel_Factory(Provider<BackGaugeModel> backGaugeModelProvider) {
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  @Override
  public BackGaugeStatusModel get() {
    // Fetches the model from the provider and builds a new status model on every call; this method
    // keeps no instance.
    return newInstance(backGaugeModelProvider.get());
  }

  public static BackGaugeStatusModel_Factory create(Provider<BackGaugeModel> backGaugeModelProvider) {
    return new BackGaugeStatusModel_Factory(backGaugeModelProvider);
  }

  public static BackGaugeStatusModel newInstance(BackGaugeModel backGaugeModel) {
    return new BackGaugeStatusModel(backGaugeModel);
  }
}
