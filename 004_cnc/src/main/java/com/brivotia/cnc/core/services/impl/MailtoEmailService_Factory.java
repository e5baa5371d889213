/*
 * Builds MailtoEmailService objects for Dagger and hands each one the ResourceService taken from a
 * provider. create wraps the provider in a new factory. get asks the provider again on every call,
 * so whether services share one resource service depends on how that provider is bound.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.services.api.ResourceService;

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
public final class MailtoEmailService_Factory implements Factory<MailtoEmailService> {
  private final Provider<ResourceService> resourceServiceProvider;

  public MailtoEmailService_Factory(Provider<ResourceService> resourceServiceProvider) {
    this.resourceServiceProvider = resourceServiceProvider;
  }

  @Override
  public MailtoEmailService get() {
    return newInstance(resourceServiceProvider.get());
  }

  public static MailtoEmailService_Factory create(
      Provider<ResourceService> resourceServiceProvider) {
    return new MailtoEmailService_Factory(resourceServiceProvider);
  }

  // Lets callers that already hold a ResourceService build the service without going through a
  // provider.
  public static MailtoEmailService newInstance(ResourceService resourceService) {
    return new MailtoEmailService(resourceService);
  }
}
