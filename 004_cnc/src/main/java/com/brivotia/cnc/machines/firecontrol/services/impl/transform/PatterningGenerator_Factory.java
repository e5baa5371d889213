/*
 * Supplies PatterningGenerator instances to Dagger's object graph. It keeps one Provider per
 * constructor argument, and each get() asks both providers for a value, in constructor order, and
 * hands them to newInstance, which calls the constructor. create() only wraps the providers in a
 * new factory.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class PatterningGenerator_Factory implements Factory<PatterningGenerator> {
  private final Provider<ToolPathGenerator> toolPathGeneratorProvider;

  private final Provider<ProgramModel> programModelProvider;

  public PatterningGenerator_Factory(Provider<ToolPathGenerator> toolPathGeneratorProvider,
      Provider<ProgramModel> programModelProvider) {
    this.toolPathGeneratorProvider = toolPathGeneratorProvider;
    this.programModelProvider = programModelProvider;
  }

  @Override
  public PatterningGenerator get() {
    // Both providers are asked again on every call, so whether two generators share a
    // ToolPathGenerator or ProgramModel depends on how those providers are scoped, not on this
    // factory.
    return newInstance(toolPathGeneratorProvider.get(), programModelProvider.get());
  }

  public static PatterningGenerator_Factory create(
      Provider<ToolPathGenerator> toolPathGeneratorProvider,
      Provider<ProgramModel> programModelProvider) {
    return new PatterningGenerator_Factory(toolPathGeneratorProvider, programModelProvider);
  }

  public static PatterningGenerator newInstance(ToolPathGenerator toolPathGenerator,
      ProgramModel programModel) {
    return new PatterningGenerator(toolPathGenerator, programModel);
  }
}
