/*
 * Wraps Pojos.provideDryRunGenerator as a Factory. get delegates to the module method through the
 * static null-checking helper.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DryRunGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Pojos_ProvideDryRunGeneratorFactory implements Factory<DryRunGenerator> {
  private final Pojos module;

  public Pojos_ProvideDryRunGeneratorFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public DryRunGenerator get() {
    // Each call creates a fresh DryRunGenerator; the component decides whether a single instance
    // is reused.
    return provideDryRunGenerator(module);
  }

  public static Pojos_ProvideDryRunGeneratorFactory create(Pojos module) {
    return new Pojos_ProvideDryRunGeneratorFactory(module);
  }

  public static DryRunGenerator provideDryRunGenerator(Pojos instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDryRunGenerator());
  }
}
