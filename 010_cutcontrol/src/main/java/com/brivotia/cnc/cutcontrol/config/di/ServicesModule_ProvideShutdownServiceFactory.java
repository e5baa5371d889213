package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.core.services.api.ShutdownService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope is recorded only as metadata. This class keeps no instance, so sharing one shutdown
 * service depends on the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideShutdownServiceFactory implements Factory<ShutdownService> {
  private final ServicesModule module;

  public ServicesModule_ProvideShutdownServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ShutdownService get() {
    // Each call creates a new DefaultShutdownService.
    return provideShutdownService(module);
  }

  public static ServicesModule_ProvideShutdownServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideShutdownServiceFactory(module);
  }

  public static ShutdownService provideShutdownService(ServicesModule instance) {
    // A null from the module method fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideShutdownService());
  }
}
