/*
 * Supplies the PressMachineOperationNameResolver built by ServicesModule, which needs no other
 * dependency. Each get() calls the module's provides method again, because the factory holds no
 * instance. The singleton scope is only recorded in the annotation.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.util.PressMachineOperationNameResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvidePressMachineOperationNameResolverFactory implements Factory<PressMachineOperationNameResolver> {
  private final ServicesModule module;

  public ServicesModule_ProvidePressMachineOperationNameResolverFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public PressMachineOperationNameResolver get() {
    return providePressMachineOperationNameResolver(module);
  }

  public static ServicesModule_ProvidePressMachineOperationNameResolverFactory create(ServicesModule module) {
    return new ServicesModule_ProvidePressMachineOperationNameResolverFactory(module);
  }

  public static PressMachineOperationNameResolver providePressMachineOperationNameResolver(ServicesModule module) {
    // The module's result is checked for null; a null throws NullPointerException here rather than
    // reaching any caller.
    return Preconditions.checkNotNullFromProvides(module.providePressMachineOperationNameResolver());
  }
}
