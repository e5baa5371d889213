/*
 * Adapts Models.provideApplicationSettingsModel to Dagger's Factory interface. It keeps the module
 * and a JsonService provider, and each get call resolves the JsonService from that provider before
 * asking the module for a new ApplicationSettingsModel.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Models_ProvideApplicationSettingsModelFactory implements Factory<ApplicationSettingsModel> {
  private final Models module;

  private final Provider<JsonService> jsonServiceProvider;

  public Models_ProvideApplicationSettingsModelFactory(Models module,
      Provider<JsonService> jsonServiceProvider) {
    this.module = module;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public ApplicationSettingsModel get() {
    // The JsonService is fetched here, at call time, not when the factory is built, so the
    // provider's own scoping decides which instance is used.
    return provideApplicationSettingsModel(module, jsonServiceProvider.get());
  }

  public static Models_ProvideApplicationSettingsModelFactory create(Models module,
      Provider<JsonService> jsonServiceProvider) {
    return new Models_ProvideApplicationSettingsModelFactory(module, jsonServiceProvider);
  }

  public static ApplicationSettingsModel provideApplicationSettingsModel(Models instance,
      JsonService jsonService) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationSettingsModel(jsonService));
  }
}
