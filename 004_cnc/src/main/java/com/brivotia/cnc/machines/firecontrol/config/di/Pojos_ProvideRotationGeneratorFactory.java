/*
 * Produces a RotationGenerator for Dagger from the Pojos module, feeding it the ToolPathGenerator
 * obtained from the injected provider. The static create and provideRotationGenerator let
 * component code build the factory or run the module method directly, with the same null check.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RotationGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Pojos_ProvideRotationGeneratorFactory
    implements Factory<RotationGenerator> {
  private final Pojos module;

  private final Provider<ToolPathGenerator> toolPathGeneratorProvider;

  public Pojos_ProvideRotationGeneratorFactory(
      Pojos module, Provider<ToolPathGenerator> toolPathGeneratorProvider) {
    this.module = module;
    this.toolPathGeneratorProvider = toolPathGeneratorProvider;
  }

  @Override
  public RotationGenerator get() {
    // A new module call happens on every get(); whether the same ToolPathGenerator is reused
    // depends on the provider passed in.
    return provideRotationGenerator(module, toolPathGeneratorProvider.get());
  }

  public static Pojos_ProvideRotationGeneratorFactory create(
      Pojos module, Provider<ToolPathGenerator> toolPathGeneratorProvider) {
    return new Pojos_ProvideRotationGeneratorFactory(module, toolPathGeneratorProvider);
  }

  public static RotationGenerator provideRotationGenerator(
      Pojos instance, ToolPathGenerator toolPathGenerator) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRotationGenerator(toolPathGenerator));
  }
}
