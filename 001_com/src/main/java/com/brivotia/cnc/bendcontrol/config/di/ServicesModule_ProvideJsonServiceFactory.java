/*
 * Supplies the JsonService through ServicesModule.provideJsonService, which registers the Version
 * type adapter before creating the service. Since only the module is stored, each get() builds a
 * new service with a new adapter map. A null result is rejected with a NullPointerException.
 */
package com.brivotia.cnc.bendcontrol.config.di;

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

  public static JsonService provideJsonService(ServicesModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideJsonService());
  }
}
