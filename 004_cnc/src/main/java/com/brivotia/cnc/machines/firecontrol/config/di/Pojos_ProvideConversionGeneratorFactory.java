/*
 * Wraps Pojos.provideConversionGenerator as a Factory. get calls the module method through the
 * static helper and fails with a NullPointerException on a null result.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ConversionGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Pojos_ProvideConversionGeneratorFactory implements Factory<ConversionGenerator> {
  private final Pojos module;

  public Pojos_ProvideConversionGeneratorFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public ConversionGenerator get() {
    // The module method takes no arguments, so the only thing this factory holds is the module.
    return provideConversionGenerator(module);
  }

  public static Pojos_ProvideConversionGeneratorFactory create(Pojos module) {
    return new Pojos_ProvideConversionGeneratorFactory(module);
  }

  public static ConversionGenerator provideConversionGenerator(Pojos instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversionGenerator());
  }
}
