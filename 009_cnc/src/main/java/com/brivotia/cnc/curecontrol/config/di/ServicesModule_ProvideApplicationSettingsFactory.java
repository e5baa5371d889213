/*
 * Supplies ApplicationSettings to Dagger by having ServicesModule build them from a JsonService.
 * Each get() first resolves a JsonService from its provider, then passes module and service to the
 * static provideApplicationSettings. That method rejects a null result. Nothing is cached here, so
 * every get() reaches the module again.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServicesModule_ProvideApplicationSettingsFactory implements Factory<ApplicationSettings> {
  private final ServicesModule module;

  // Asked for a JsonService on every get() rather than once at construction, so the service need
  // not exist when the factory is created.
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

  // Usable without a factory instance when a JsonService is already at hand;
  // checkNotNullFromProvides throws NullPointerException if the module method returns null.
  public static ApplicationSettings provideApplicationSettings(ServicesModule instance,
      JsonService jsonService) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationSettings(jsonService));
  }
}
