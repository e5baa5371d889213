/*
 * Wraps Pojos.provideAutodeskFusionGenerator as a Factory. get calls the static helper, which
 * calls the module method and throws a NullPointerException if it returns null.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.services.impl.transform.AutodeskFusionGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Pojos_ProvideAutodeskFusionGeneratorFactory implements Factory<AutodeskFusionGenerator> {
  private final Pojos module;

  public Pojos_ProvideAutodeskFusionGeneratorFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public AutodeskFusionGenerator get() {
    // The module method builds a new generator on each call; single-instance behaviour for the
    // @Singleton binding comes from the component, not from this factory.
    return provideAutodeskFusionGenerator(module);
  }

  public static Pojos_ProvideAutodeskFusionGeneratorFactory create(Pojos module) {
    return new Pojos_ProvideAutodeskFusionGeneratorFactory(module);
  }

  public static AutodeskFusionGenerator provideAutodeskFusionGenerator(Pojos instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAutodeskFusionGenerator());
  }
}
