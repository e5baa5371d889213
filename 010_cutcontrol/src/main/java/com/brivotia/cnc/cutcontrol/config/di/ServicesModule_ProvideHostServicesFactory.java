/*
 * Supplies HostServices by fetching the CutControl application from its provider and handing it to
 * ServicesModule.provideHostServices, which reads the host services from that application. The
 * static method performs the same step for a caller that already has the application.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.cutcontrol.CutControl;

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
   * Resolved on each get() call rather than at construction, so the application is looked up only
   * when HostServices is requested.
   */
  private final Provider<CutControl> applicationProvider;

  public ServicesModule_ProvideHostServicesFactory(ServicesModule module,
      Provider<CutControl> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HostServices get() {
    return provideHostServices(module, applicationProvider.get());
  }

  public static ServicesModule_ProvideHostServicesFactory create(ServicesModule module,
      Provider<CutControl> applicationProvider) {
    return new ServicesModule_ProvideHostServicesFactory(module, applicationProvider);
  }

  public static HostServices provideHostServices(ServicesModule instance, CutControl application) {
    // A null HostServices from the application causes a NullPointerException here rather than at
    // an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideHostServices(application));
  }
}
