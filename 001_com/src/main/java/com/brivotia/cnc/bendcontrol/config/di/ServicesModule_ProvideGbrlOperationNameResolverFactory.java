/*
 * Supplies GrblOperationNameResolver objects through the module method
 * provideGbrlOperationNameResolver, whose name keeps the spelling used in ServicesModule, so a
 * rename there has to be matched here. Each get() creates a new resolver, since the factory stores
 * only the module. A null result fails the null check with a NullPointerException.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.util.GrblOperationNameResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideGbrlOperationNameResolverFactory implements Factory<GrblOperationNameResolver> {
  private final ServicesModule module;

  public ServicesModule_ProvideGbrlOperationNameResolverFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public GrblOperationNameResolver get() {
    return provideGbrlOperationNameResolver(module);
  }

  public static ServicesModule_ProvideGbrlOperationNameResolverFactory create(
      ServicesModule module) {
    return new ServicesModule_ProvideGbrlOperationNameResolverFactory(module);
  }

  public static GrblOperationNameResolver provideGbrlOperationNameResolver(ServicesModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideGbrlOperationNameResolver());
  }
}
