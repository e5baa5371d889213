/*
 * Supplies ApplicationLimits by passing the JSON service from its provider to
 * ServicesModule.provideApplicationLimits. get() keeps no instance of its own: every call asks the
 * JSON provider again and reruns the module method, which reloads the limits resource. Holding a
 * single shared result is therefore left to whatever uses this factory.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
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
public final class ServicesModule_ProvideApplicationLimitsFactory implements Factory<ApplicationLimits> {
  private final ServicesModule module;

  /**
   * Asked on each get(), not at construction, so the JSON service need not exist when this factory
   * is created.
   */
  private final Provider<JsonService> jsonServiceProvider;

  public ServicesModule_ProvideApplicationLimitsFactory(ServicesModule module,
      Provider<JsonService> jsonServiceProvider) {
    this.module = module;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public ApplicationLimits get() {
    return provideApplicationLimits(module, jsonServiceProvider.get());
  }

  public static ServicesModule_ProvideApplicationLimitsFactory create(ServicesModule module,
      Provider<JsonService> jsonServiceProvider) {
    return new ServicesModule_ProvideApplicationLimitsFactory(module, jsonServiceProvider);
  }

  public static ApplicationLimits provideApplicationLimits(ServicesModule module,
      JsonService jsonService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideApplicationLimits(jsonService));
  }
}
