/*
 * Supplies the ErrorCodeResolver binding by calling ServicesModule.provideErrorCodeResolver. get()
 * and the static method share one path, and each call builds a fresh resolver; sharing one
 * instance relies on the singleton scope applied by the component.
 */
package com.brivotia.cnc.cutcontrol.config.di;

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

  public static ErrorCodeResolver provideErrorCodeResolver(ServicesModule instance) {
    // A null result from the module method fails here with NullPointerException instead of
    // reaching an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideErrorCodeResolver());
  }
}
