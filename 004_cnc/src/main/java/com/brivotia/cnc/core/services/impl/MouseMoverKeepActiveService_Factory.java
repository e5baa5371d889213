/*
 * Builds MouseMoverKeepActiveService objects for Dagger and hands each one the ThreadManager taken
 * from a provider. create wraps the provider in a new factory. get asks the provider again on
 * every call, so whether services share one thread manager depends on how that provider is bound.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.services.api.ThreadManager;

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
public final class MouseMoverKeepActiveService_Factory implements Factory<MouseMoverKeepActiveService> {
  private final Provider<ThreadManager> threadManagerProvider;

  public MouseMoverKeepActiveService_Factory(Provider<ThreadManager> threadManagerProvider) {
    this.threadManagerProvider = threadManagerProvider;
  }

  @Override
  public MouseMoverKeepActiveService get() {
    return newInstance(threadManagerProvider.get());
  }

  public static MouseMoverKeepActiveService_Factory create(
      Provider<ThreadManager> threadManagerProvider) {
    return new MouseMoverKeepActiveService_Factory(threadManagerProvider);
  }

  // Lets callers that already hold a ThreadManager build the service without going through a
  // provider.
  public static MouseMoverKeepActiveService newInstance(ThreadManager threadManager) {
    return new MouseMoverKeepActiveService(threadManager);
  }
}
