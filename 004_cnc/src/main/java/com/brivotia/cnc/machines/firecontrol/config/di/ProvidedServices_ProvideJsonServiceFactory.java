/*
 * Supplies JsonService by calling ProvidedServices.provideJsonService, which needs no injected
 * dependencies; each get() runs the module method, building its adapter map and DefaultJsonService
 * anew.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ProvidedServices_ProvideJsonServiceFactory implements Factory<JsonService> {
  private final ProvidedServices module;

  public ProvidedServices_ProvideJsonServiceFactory(ProvidedServices module) {
    this.module = module;
  }

  @Override
  public JsonService get() {
    return provideJsonService(module);
  }

  public static ProvidedServices_ProvideJsonServiceFactory create(ProvidedServices module) {
    return new ProvidedServices_ProvideJsonServiceFactory(module);
  }

  public static JsonService provideJsonService(ProvidedServices instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideJsonService());
  }
}
