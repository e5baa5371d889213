/*
 * Dagger factory that creates a ThcStatusModel; each get call takes a ThcModel from the provider
 * and passes it to newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ThcStatusModel_Factory implements Factory<ThcStatusModel> {
  private final Provider<ThcModel> thcModelProvider;

  public ThcStatusModel_Factory(Provider<ThcModel> thcModelProvider) {
    this.thcModelProvider = thcModelProvider;
  }

  @Override
  public ThcStatusModel get() {
    return newInstance(thcModelProvider.get());
  }

  public static ThcStatusModel_Factory create(Provider<ThcModel> thcModelProvider) {
    return new ThcStatusModel_Factory(thcModelProvider);
  }

  public static ThcStatusModel newInstance(ThcModel thcModel) {
    return new ThcStatusModel(thcModel);
  }
}
