/*
 * Dagger factory for CrossfireJoggingServiceImpl. get() pulls a CrossfireService from the provider
 * on every call and builds a new instance, create wraps a provider, and newInstance builds
 * straight from a given service.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class CrossfireJoggingServiceImpl_Factory implements Factory<CrossfireJoggingServiceImpl> {
  private final Provider<CrossfireService> crossfireServiceProvider;

  public CrossfireJoggingServiceImpl_Factory(Provider<CrossfireService> crossfireServiceProvider) {
    this.crossfireServiceProvider = crossfireServiceProvider;
  }

  @Override
  public CrossfireJoggingServiceImpl get() {
    return newInstance(crossfireServiceProvider.get());
  }

  public static CrossfireJoggingServiceImpl_Factory create(
      Provider<CrossfireService> crossfireServiceProvider) {
    return new CrossfireJoggingServiceImpl_Factory(crossfireServiceProvider);
  }

  public static CrossfireJoggingServiceImpl newInstance(CrossfireService crossfireService) {
    return new CrossfireJoggingServiceImpl(crossfireService);
  }
}
