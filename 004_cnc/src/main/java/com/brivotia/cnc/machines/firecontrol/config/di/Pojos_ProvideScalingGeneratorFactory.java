/*
 * Provides the Pojos module's ScalingGenerator to Dagger; it needs no other dependency, so get()
 * only forwards the stored module to provideScalingGenerator.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ScalingGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Pojos_ProvideScalingGeneratorFactory
    implements Factory<ScalingGenerator> {
  private final Pojos module;

  public Pojos_ProvideScalingGeneratorFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public ScalingGenerator get() {
    return provideScalingGenerator(module);
  }

  public static Pojos_ProvideScalingGeneratorFactory create(Pojos module) {
    return new Pojos_ProvideScalingGeneratorFactory(module);
  }

  public static ScalingGenerator provideScalingGenerator(Pojos instance) {
    // The module method runs on each call, and a null return becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideScalingGenerator());
  }
}
