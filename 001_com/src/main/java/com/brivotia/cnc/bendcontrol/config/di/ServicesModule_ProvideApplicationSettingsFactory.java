/*
 * Supplies ApplicationSettings from ServicesModule.provideApplicationSettings, feeding it the
 * JsonService taken from the provider. No instance is cached here. Each get() fetches the JSON
 * service again and reruns the module method, which reads the settings resource anew, so keeping
 * one result is up to the caller.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideApplicationSettingsFactory implements Factory<ApplicationSettings> {
  private final ServicesModule module;

  /**
   * Resolved lazily inside get(), so creating this factory does not create the JSON service.
   */
  private final Provider<JsonService> jsonServiceProvider;

  public ServicesModule_ProvideApplicationSettingsFactory(ServicesModule module,
      Provider<JsonService> jsonServiceProvider) {
    this.module = module;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public ApplicationSettings get() {
    return provideApplicationSettings(module, jsonServiceProvider.get());
  }

  public static ServicesModule_ProvideApplicationSettingsFactory create(ServicesModule module,
      Provider<JsonService> jsonServiceProvider) {
    return new ServicesModule_ProvideApplicationSettingsFactory(module, jsonServiceProvider);
  }

  public static ApplicationSettings provideApplicationSettings(ServicesModule module,
      JsonService jsonService) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(module.provideApplicationSettings(jsonService));
  }
}
