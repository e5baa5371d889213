/*
 * Builds a MirrorGenerator for Dagger by asking a ToolPathGenerator provider for its instance and
 * passing it to the Pojos module's provideMirrorGenerator. The factory stores only the module and
 * the provider, so each get() resolves the dependency and calls the module method again.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.MirrorGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Pojos_ProvideMirrorGeneratorFactory implements Factory<MirrorGenerator> {
  private final Pojos module;

  private final Provider<ToolPathGenerator> toolPathGeneratorProvider;

  public Pojos_ProvideMirrorGeneratorFactory(
      Pojos module, Provider<ToolPathGenerator> toolPathGeneratorProvider) {
    this.module = module;
    this.toolPathGeneratorProvider = toolPathGeneratorProvider;
  }

  @Override
  public MirrorGenerator get() {
    // The provider is queried here, when a generator is requested, not at construction, so the
    // ToolPathGenerator need not exist when the factory is built.
    return provideMirrorGenerator(module, toolPathGeneratorProvider.get());
  }

  public static Pojos_ProvideMirrorGeneratorFactory create(
      Pojos module, Provider<ToolPathGenerator> toolPathGeneratorProvider) {
    return new Pojos_ProvideMirrorGeneratorFactory(module, toolPathGeneratorProvider);
  }

  public static MirrorGenerator provideMirrorGenerator(
      Pojos instance, ToolPathGenerator toolPathGenerator) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMirrorGenerator(toolPathGenerator));
  }
}
