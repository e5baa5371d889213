/*
 * Exposes the Pojos module's TranslationGenerator as a Dagger Factory, holding only the module and
 * needing no other bindings.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.services.impl.transform.TranslationGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Pojos_ProvideTranslationGeneratorFactory
    implements Factory<TranslationGenerator> {
  private final Pojos module;

  public Pojos_ProvideTranslationGeneratorFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public TranslationGenerator get() {
    // Each get() calls the module again, as the factory keeps no result of its own.
    return provideTranslationGenerator(module);
  }

  public static Pojos_ProvideTranslationGeneratorFactory create(Pojos module) {
    return new Pojos_ProvideTranslationGeneratorFactory(module);
  }

  public static TranslationGenerator provideTranslationGenerator(Pojos instance) {
    // A null from provideTranslationGenerator throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTranslationGenerator());
  }
}
