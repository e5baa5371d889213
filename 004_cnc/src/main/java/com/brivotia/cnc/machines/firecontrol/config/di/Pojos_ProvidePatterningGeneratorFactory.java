/*
 * Creates a PatterningGenerator for Dagger from two dependencies, a ProgramModel and a
 * ToolPathGenerator, each fetched from its own provider and passed with the Pojos module into
 * providePatterningGenerator. Nothing is cached here: every get() fetches both dependencies again
 * and calls the module method again, and the result must not be null.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.PatterningGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Pojos_ProvidePatterningGeneratorFactory implements Factory<PatterningGenerator> {
  private final Pojos module;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ToolPathGenerator> toolPathGeneratorProvider;

  public Pojos_ProvidePatterningGeneratorFactory(
      Pojos module,
      Provider<ProgramModel> programModelProvider,
      Provider<ToolPathGenerator> toolPathGeneratorProvider) {
    this.module = module;
    this.programModelProvider = programModelProvider;
    this.toolPathGeneratorProvider = toolPathGeneratorProvider;
  }

  @Override
  public PatterningGenerator get() {
    // Arguments are evaluated left to right, so the ProgramModel provider is asked before the
    // ToolPathGenerator provider, matching the order of the module method's parameters.
    return providePatterningGenerator(
        module, programModelProvider.get(), toolPathGeneratorProvider.get());
  }

  public static Pojos_ProvidePatterningGeneratorFactory create(
      Pojos module,
      Provider<ProgramModel> programModelProvider,
      Provider<ToolPathGenerator> toolPathGeneratorProvider) {
    return new Pojos_ProvidePatterningGeneratorFactory(
        module, programModelProvider, toolPathGeneratorProvider);
  }

  public static PatterningGenerator providePatterningGenerator(
      Pojos instance, ProgramModel programModel, ToolPathGenerator toolPathGenerator) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.providePatterningGenerator(programModel, toolPathGenerator));
  }
}
