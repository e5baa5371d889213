/*
 * Adapts ServicesModule.provideApplicationLimits to Dagger's Factory interface. Each get() takes a
 * JsonService from its provider at that moment and delegates to the module, and the result is
 * checked for null. The class caches nothing, so the Singleton scope recorded in @ScopeMetadata is
 * applied by the component rather than here.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;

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
    "rawtypes"
})
public final class ServicesModule_ProvideApplicationLimitsFactory implements Factory<ApplicationLimits> {
  private final ServicesModule module;

  private final Provider<JsonService> jsonServiceProvider;

  public ServicesModule_ProvideApplicationLimitsFactory(ServicesModule module,
      Provider<JsonService> jsonServiceProvider) {
    this.module = module;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public ApplicationLimits get() {
    // The JsonService is fetched on each call instead of being stored, so whatever scope that
    // service has is respected.
    return provideApplicationLimits(module, jsonServiceProvider.get());
  }

  public static ServicesModule_ProvideApplicationLimitsFactory create(ServicesModule module,
      Provider<JsonService> jsonServiceProvider) {
    // create is a static factory method that only wraps the two arguments. It performs no work and
    // no checks.
    return new ServicesModule_ProvideApplicationLimitsFactory(module, jsonServiceProvider);
  }

  public static ApplicationLimits provideApplicationLimits(ServicesModule instance,
      JsonService jsonService) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException,
    // because the @Provides method is not marked @Nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationLimits(jsonService));
  }
}
