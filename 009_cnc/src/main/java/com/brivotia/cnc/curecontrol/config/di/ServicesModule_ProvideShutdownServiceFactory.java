/*
 * Provides the ShutdownService that ServicesModule creates, with no dependencies of its own. get()
 * forwards to the static provideShutdownService, which calls the module and throws
 * NullPointerException on a null result. Since the factory stores nothing, each get() calls the
 * module again.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.core.services.api.ShutdownService;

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
public final class ServicesModule_ProvideShutdownServiceFactory implements Factory<ShutdownService> {
  private final ServicesModule module;

  public ServicesModule_ProvideShutdownServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ShutdownService get() {
    return provideShutdownService(module);
  }

  public static ServicesModule_ProvideShutdownServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideShutdownServiceFactory(module);
  }

  // Static entry point sharing the null check with get(), for callers holding just the module.
  public static ShutdownService provideShutdownService(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideShutdownService());
  }
}
