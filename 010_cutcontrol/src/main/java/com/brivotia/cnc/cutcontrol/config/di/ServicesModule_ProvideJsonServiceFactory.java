/*
 * Supplies the JsonService binding through ServicesModule.provideJsonService. Each call builds a
 * new service with its own adapter map, so one shared JSON service relies on the component's
 * singleton scope.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideJsonServiceFactory implements Factory<JsonService> {
  private final ServicesModule module;

  public ServicesModule_ProvideJsonServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public JsonService get() {
    return provideJsonService(module);
  }

  public static ServicesModule_ProvideJsonServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideJsonServiceFactory(module);
  }

  public static JsonService provideJsonService(ServicesModule instance) {
    // Throws NullPointerException if the module returns null, so a null JSON service is never
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideJsonService());
  }
}
