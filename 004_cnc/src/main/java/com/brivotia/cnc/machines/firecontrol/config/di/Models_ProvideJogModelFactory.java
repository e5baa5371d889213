/*
 * Returns a JogModel from Models.provideJogModel, which takes no dependencies, so the factory's
 * only state is the module reference.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.JogModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Models_ProvideJogModelFactory implements Factory<JogModel> {
  private final Models module;

  public Models_ProvideJogModelFactory(Models module) {
    this.module = module;
  }

  @Override
  public JogModel get() {
    return provideJogModel(module);
  }

  public static Models_ProvideJogModelFactory create(Models module) {
    return new Models_ProvideJogModelFactory(module);
  }

  /**
   * A null JogModel from the module becomes a NullPointerException here.
   */
  public static JogModel provideJogModel(Models instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideJogModel());
  }
}
