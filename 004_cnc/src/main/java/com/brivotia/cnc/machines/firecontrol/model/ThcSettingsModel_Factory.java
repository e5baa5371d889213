/*
 * Dagger factory that creates a ThcSettingsModel from a provided ThcModel; get fetches the
 * ThcModel from its provider and constructs a new instance on each call.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ThcSettingsModel_Factory implements Factory<ThcSettingsModel> {
  private final Provider<ThcModel> thcModelProvider;

  public ThcSettingsModel_Factory(Provider<ThcModel> thcModelProvider) {
    this.thcModelProvider = thcModelProvider;
  }

  @Override
  public ThcSettingsModel get() {
    return newInstance(thcModelProvider.get());
  }

  public static ThcSettingsModel_Factory create(Provider<ThcModel> thcModelProvider) {
    return new ThcSettingsModel_Factory(thcModelProvider);
  }

  public static ThcSettingsModel newInstance(ThcModel thcModel) {
    return new ThcSettingsModel(thcModel);
  }
}
