/*
 * Exposes ServicesModule's ErrorCodeResolver through Dagger's Factory interface. get() forwards to
 * the static provideErrorCodeResolver, which invokes the module with no arguments and throws
 * NullPointerException if it returns null. No result is stored, so repeated get() calls each
 * produce the module's answer anew.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;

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

  // Shared by get() and by any caller that has the module but no factory instance.
  public static ErrorCodeResolver provideErrorCodeResolver(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideErrorCodeResolver());
  }
}
