/*
 * Derives a ThcSettingsModel from a ThcModel. get pulls the ThcModel from its provider and passes
 * it to Models.provideThcSettingsModel, and fails with a NullPointerException if that method
 * returns null.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideThcSettingsModelFactory implements Factory<ThcSettingsModel> {
  private final Models module;

  private final Provider<ThcModel> thcModelProvider;

  public Models_ProvideThcSettingsModelFactory(Models module,
      Provider<ThcModel> thcModelProvider) {
    this.module = module;
    this.thcModelProvider = thcModelProvider;
  }

  @Override
  public ThcSettingsModel get() {
    // The ThcModel is resolved on every call, so this factory shares whatever instance the
    // ThcModel provider hands out.
    return provideThcSettingsModel(module, thcModelProvider.get());
  }

  public static Models_ProvideThcSettingsModelFactory create(Models module,
      Provider<ThcModel> thcModelProvider) {
    return new Models_ProvideThcSettingsModelFactory(module, thcModelProvider);
  }

  public static ThcSettingsModel provideThcSettingsModel(Models instance, ThcModel thcModel) {
    return Preconditions.checkNotNullFromProvides(instance.provideThcSettingsModel(thcModel));
  }
}
