/*
 * Supplies ErrorCodeResolver objects through ServicesModule.provideErrorCodeResolver with no
 * further input. get() forwards to the static method, so both paths run the same null check. Each
 * call yields a new resolver because nothing is stored here.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideErrorCodeResolverFactory implements Factory<ErrorCodeResolver> {
  private final ServicesModule module;

  public ServicesModule_ProvideErrorCodeResolverFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ErrorCodeResolver get() {
    return provideErrorCodeResolver(module);
  }

  public static ServicesModule_ProvideErrorCodeResolverFactory create(ServicesModule module) {
    return new ServicesModule_ProvideErrorCodeResolverFactory(module);
  }

  public static ErrorCodeResolver provideErrorCodeResolver(ServicesModule module) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideErrorCodeResolver());
  }
}
