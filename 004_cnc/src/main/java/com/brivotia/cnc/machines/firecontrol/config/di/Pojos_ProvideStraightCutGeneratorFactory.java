/*
 * Supplies a StraightCutGenerator from the Pojos module with no further dependencies; get()
 * delegates to the static provideStraightCutGenerator, which other generated code can also call
 * with a module instance.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.services.impl.transform.StraightCutGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Pojos_ProvideStraightCutGeneratorFactory
    implements Factory<StraightCutGenerator> {
  private final Pojos module;

  public Pojos_ProvideStraightCutGeneratorFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public StraightCutGenerator get() {
    return provideStraightCutGenerator(module);
  }

  public static Pojos_ProvideStraightCutGeneratorFactory create(Pojos module) {
    return new Pojos_ProvideStraightCutGeneratorFactory(module);
  }

  public static StraightCutGenerator provideStraightCutGenerator(Pojos instance) {
    // Rejects a null return from the module with a NullPointerException; no instance is kept, so
    // each call yields whatever the module returns.
    return Preconditions.checkNotNullFromProvides(instance.provideStraightCutGenerator());
  }
}
