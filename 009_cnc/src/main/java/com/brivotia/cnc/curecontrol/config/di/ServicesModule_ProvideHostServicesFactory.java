/*
 * Obtains JavaFX HostServices from ServicesModule, which needs the CureControl application object
 * to produce them. On get(), the application is taken from its provider and passed with the module
 * to the static provideHostServices. That method rejects a null result. Each get() repeats both
 * the provider lookup and the module call, since nothing is cached.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.curecontrol.CureControl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.application.HostServices;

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
public final class ServicesModule_ProvideHostServicesFactory implements Factory<HostServices> {
  private final ServicesModule module;

  // Resolved at get() time, so the application instance only has to exist once HostServices are
  // first requested, not when the factory is built.
  private final Provider<CureControl> applicationProvider;

  public ServicesModule_ProvideHostServicesFactory(ServicesModule module,
      Provider<CureControl> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HostServices get() {
    return provideHostServices(module, applicationProvider.get());
  }

  public static ServicesModule_ProvideHostServicesFactory create(ServicesModule module,
      Provider<CureControl> applicationProvider) {
    return new ServicesModule_ProvideHostServicesFactory(module, applicationProvider);
  }

  // A null return from the module becomes a NullPointerException here rather than reaching the
  // caller.
  public static HostServices provideHostServices(ServicesModule instance, CureControl application) {
    return Preconditions.checkNotNullFromProvides(instance.provideHostServices(application));
  }
}
