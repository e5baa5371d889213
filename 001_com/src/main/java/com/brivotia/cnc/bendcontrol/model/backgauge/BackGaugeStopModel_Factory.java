/*
 * Dagger factory for BackGaugeStopModel: it keeps a provider of BackGaugeModel and builds the stop
 * model from whatever that provider supplies on each request.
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
public final class BackGaugeStopModel_Factory implements Factory<BackGaugeStopModel> {
  private final Provider<BackGaugeModel> backGaugeModelProvider;

  public BackGaugeStopModel_Factory(Provider<BackGaugeModel> backGaugeModelProvider) {
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  @Override
  public BackGaugeStopModel get() {
    // Calls the provider and constructs a new stop model every time; caching, if any, is not done
    // here.
    return newInstance(backGaugeModelProvider.get());
  }

  public static BackGaugeStopModel_Factory create(Provider<BackGaugeModel> backGaugeModelProvider) {
    return new BackGaugeStopModel_Factory(backGaugeModelProvider);
  }

  public static BackGaugeStopModel newInstance(BackGaugeModel backGaugeModel) {
    return new BackGaugeStopModel(backGaugeModel);
  }
}
