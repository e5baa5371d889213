/*
 * Builds DefaultThreadManager objects for Dagger and hands each one the ShutdownService taken from
 * a provider. create wraps the provider in a new factory. get asks the provider again on every
 * call, so whether managers share one service depends on how that provider is bound.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.services.api.ShutdownService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultThreadManager_Factory implements Factory<DefaultThreadManager> {
  private final Provider<ShutdownService> shutdownServiceProvider;

  public DefaultThreadManager_Factory(Provider<ShutdownService> shutdownServiceProvider) {
    this.shutdownServiceProvider = shutdownServiceProvider;
  }

  @Override
  public DefaultThreadManager get() {
    return newInstance(shutdownServiceProvider.get());
  }

  public static DefaultThreadManager_Factory create(
      Provider<ShutdownService> shutdownServiceProvider) {
    return new DefaultThreadManager_Factory(shutdownServiceProvider);
  }

  // Lets callers that already hold a ShutdownService build a manager without going through a
  // provider.
  public static DefaultThreadManager newInstance(ShutdownService shutdownService) {
    return new DefaultThreadManager(shutdownService);
  }
}
