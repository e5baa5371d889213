/*
 * Supplies the OperationNameResolver binding through ServicesModule.provideOperationNameResolver.
 * get() and the static method follow the same path, and each call builds a new resolver; the
 * component's singleton scope keeps one shared instance.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.cutcontrol.util.OperationNameResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideOperationNameResolverFactory implements Factory<OperationNameResolver> {
  private final ServicesModule module;

  public ServicesModule_ProvideOperationNameResolverFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public OperationNameResolver get() {
    return provideOperationNameResolver(module);
  }

  public static ServicesModule_ProvideOperationNameResolverFactory create(ServicesModule module) {
    return new ServicesModule_ProvideOperationNameResolverFactory(module);
  }

  public static OperationNameResolver provideOperationNameResolver(ServicesModule instance) {
    // A null resolver from the module fails here with NullPointerException instead of reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideOperationNameResolver());
  }
}
