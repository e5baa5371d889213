/*
 * Builds RunFromLoopGenerator instances: get() asks the stored providers for a ProgramModel and a
 * ResourceService on each call and passes them to the constructor. The static create method wraps
 * two providers in a new factory, and newInstance builds a generator directly from ready objects.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RunFromLoopGenerator_Factory implements Factory<RunFromLoopGenerator> {
  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ResourceService> resourceServiceProvider;

  public RunFromLoopGenerator_Factory(Provider<ProgramModel> programModelProvider,
      Provider<ResourceService> resourceServiceProvider) {
    this.programModelProvider = programModelProvider;
    this.resourceServiceProvider = resourceServiceProvider;
  }

  @Override
  public RunFromLoopGenerator get() {
    // Both providers are queried on every call, so whether generators share one model is up to the
    // providers.
    return newInstance(programModelProvider.get(), resourceServiceProvider.get());
  }

  public static RunFromLoopGenerator_Factory create(
      Provider<ProgramModel> programModelProvider,
      Provider<ResourceService> resourceServiceProvider) {
    return new RunFromLoopGenerator_Factory(programModelProvider, resourceServiceProvider);
  }

  public static RunFromLoopGenerator newInstance(ProgramModel programModel,
      ResourceService resourceService) {
    return new RunFromLoopGenerator(programModel, resourceService);
  }
}
