/*
 * Makes ServicesModule's JsonService available through Dagger's Factory interface. get() calls the
 * static provideJsonService, which asks the module with no inputs and throws NullPointerException
 * on a null result. Because the factory keeps no instance, every get() invokes the module again.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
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

  // Lets code holding only a module obtain a null-checked JsonService without building a factory.
  public static JsonService provideJsonService(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideJsonService());
  }
}
