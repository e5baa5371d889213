/*
 * Builds a RunFromLoopGenerator for the Dagger graph from a ProgramModel and a ResourceService,
 * each pulled from its provider, together with the Pojos module. get() and the static
 * provideRunFromLoopGenerator split the work: the first resolves the dependencies, the second
 * calls the module and enforces a non-null result.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLoopGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Pojos_ProvideRunFromLoopGeneratorFactory
    implements Factory<RunFromLoopGenerator> {
  private final Pojos module;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ResourceService> resourceServiceProvider;

  public Pojos_ProvideRunFromLoopGeneratorFactory(
      Pojos module,
      Provider<ProgramModel> programModelProvider,
      Provider<ResourceService> resourceServiceProvider) {
    this.module = module;
    this.programModelProvider = programModelProvider;
    this.resourceServiceProvider = resourceServiceProvider;
  }

  @Override
  public RunFromLoopGenerator get() {
    // The ProgramModel is requested before the ResourceService, in parameter order, and both
    // providers are consulted on every call.
    return provideRunFromLoopGenerator(
        module, programModelProvider.get(), resourceServiceProvider.get());
  }

  public static Pojos_ProvideRunFromLoopGeneratorFactory create(
      Pojos module,
      Provider<ProgramModel> programModelProvider,
      Provider<ResourceService> resourceServiceProvider) {
    return new Pojos_ProvideRunFromLoopGeneratorFactory(
        module, programModelProvider, resourceServiceProvider);
  }

  public static RunFromLoopGenerator provideRunFromLoopGenerator(
      Pojos instance, ProgramModel programModel, ResourceService resourceService) {
    // A null generator from the module raises NullPointerException here rather than reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.provideRunFromLoopGenerator(programModel, resourceService));
  }
}
