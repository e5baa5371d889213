/*
 * Supplies a RunFromLineGenerator by passing the ProgramModel from its provider to the Pojos
 * module's provideRunFromLineGenerator. The module and provider are fixed at construction; get()
 * resolves the model each time it runs and checks that the module did not return null.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLineGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Pojos_ProvideRunFromLineGeneratorFactory
    implements Factory<RunFromLineGenerator> {
  private final Pojos module;

  private final Provider<ProgramModel> programModelProvider;

  public Pojos_ProvideRunFromLineGeneratorFactory(
      Pojos module, Provider<ProgramModel> programModelProvider) {
    this.module = module;
    this.programModelProvider = programModelProvider;
  }

  @Override
  public RunFromLineGenerator get() {
    // The ProgramModel is looked up only when a generator is requested, so the model binding is
    // exercised on demand rather than when the factory is created.
    return provideRunFromLineGenerator(module, programModelProvider.get());
  }

  public static Pojos_ProvideRunFromLineGeneratorFactory create(
      Pojos module, Provider<ProgramModel> programModelProvider) {
    return new Pojos_ProvideRunFromLineGeneratorFactory(module, programModelProvider);
  }

  public static RunFromLineGenerator provideRunFromLineGenerator(
      Pojos instance, ProgramModel programModel) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRunFromLineGenerator(programModel));
  }
}
