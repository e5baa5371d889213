/*
 * Turns a ThcModel into a ThcStatusModel. get resolves the ThcModel from its provider and hands it
 * to Models.provideThcStatusModel, and a null result is rejected with a NullPointerException.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideThcStatusModelFactory implements Factory<ThcStatusModel> {
  private final Models module;

  private final Provider<ThcModel> thcModelProvider;

  public Models_ProvideThcStatusModelFactory(Models module, Provider<ThcModel> thcModelProvider) {
    this.module = module;
    this.thcModelProvider = thcModelProvider;
  }

  @Override
  public ThcStatusModel get() {
    // Nothing is cached: two get calls make two calls to the module method, and the provider
    // decides whether they share a ThcModel.
    return provideThcStatusModel(module, thcModelProvider.get());
  }

  public static Models_ProvideThcStatusModelFactory create(Models module,
      Provider<ThcModel> thcModelProvider) {
    return new Models_ProvideThcStatusModelFactory(module, thcModelProvider);
  }

  public static ThcStatusModel provideThcStatusModel(Models instance, ThcModel thcModel) {
    return Preconditions.checkNotNullFromProvides(instance.provideThcStatusModel(thcModel));
  }
}
