/*
 * Supplies HostServices by taking the BendControl instance from its provider and passing it to
 * ServicesModule.provideHostServices, which asks that application for its host services. The
 * application is fetched on each get(), not when the factory is built. Nothing is cached here, so
 * every call repeats both steps.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.BendControl;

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
public final class ServicesModule_ProvideHostServicesFactory implements Factory<HostServices> {
  private final ServicesModule module;

  /**
   * Source of the application passed to the module method.
   */
  private final Provider<BendControl> applicationProvider;

  public ServicesModule_ProvideHostServicesFactory(ServicesModule module,
      Provider<BendControl> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HostServices get() {
    return provideHostServices(module, applicationProvider.get());
  }

  public static ServicesModule_ProvideHostServicesFactory create(ServicesModule module,
      Provider<BendControl> applicationProvider) {
    return new ServicesModule_ProvideHostServicesFactory(module, applicationProvider);
  }

  public static HostServices provideHostServices(ServicesModule module, BendControl application) {
    // Null host services end in a NullPointerException rather than an injected null.
    return Preconditions.checkNotNullFromProvides(module.provideHostServices(application));
  }
}
