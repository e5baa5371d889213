/*
 * Supplies ToolPathGenerator from ProvidedServices, the type that the mirror, rotation and
 * patterning factories take through their providers; it needs only the module.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ProvidedServices_ProvideToolPathGeneratorFactory
    implements Factory<ToolPathGenerator> {
  private final ProvidedServices module;

  public ProvidedServices_ProvideToolPathGeneratorFactory(ProvidedServices module) {
    this.module = module;
  }

  @Override
  public ToolPathGenerator get() {
    return provideToolPathGenerator(module);
  }

  public static ProvidedServices_ProvideToolPathGeneratorFactory create(ProvidedServices module) {
    return new ProvidedServices_ProvideToolPathGeneratorFactory(module);
  }

  public static ToolPathGenerator provideToolPathGenerator(ProvidedServices instance) {
    // Each call runs the module method, which constructs a new ToolPathGenerator, and a null
    // result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideToolPathGenerator());
  }
}
