/*
 * Dagger factory for BackGaugeModel: it keeps a provider of the BendControl application and, on
 * each request, passes the provided application to the BackGaugeModel constructor.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import com.brivotia.cnc.bendcontrol.BendControl;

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
public final class BackGaugeModel_Factory implements Factory<BackGaugeModel> {
  private final Provider<BendControl> applicationProvider;

  public BackGaugeModel_Factory(Provider<BendControl> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BackGaugeModel get() {
    // Asks the provider for the application on every call and builds a new model each time, so no
    // instance is cached at this level.
    return newInstance(applicationProvider.get());
  }

  public static BackGaugeModel_Factory create(Provider<BendControl> applicationProvider) {
    return new BackGaugeModel_Factory(applicationProvider);
  }

  public static BackGaugeModel newInstance(BendControl application) {
    return new BackGaugeModel(application);
  }
}
