/*
 * Supplies a RemoteSettingsModel by asking its two providers for a JsonService and an
 * ApplicationSettingsModel and passing both to Models.provideRemoteSettingsModel. The providers
 * are stored at construction and queried only inside get, and the static helper rejects a null
 * result from the module.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideRemoteSettingsModelFactory implements Factory<RemoteSettingsModel> {
  private final Models module;

  private final Provider<JsonService> jsonServiceProvider;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  public Models_ProvideRemoteSettingsModelFactory(Models module,
      Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    this.module = module;
    this.jsonServiceProvider = jsonServiceProvider;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
  }

  @Override
  public RemoteSettingsModel get() {
    // Each call resolves both dependencies again and builds through the module; no result is
    // cached here.
    return provideRemoteSettingsModel(module, jsonServiceProvider.get(), applicationSettingsModelProvider.get());
  }

  public static Models_ProvideRemoteSettingsModelFactory create(Models module,
      Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    return new Models_ProvideRemoteSettingsModelFactory(module, jsonServiceProvider, applicationSettingsModelProvider);
  }

  public static RemoteSettingsModel provideRemoteSettingsModel(Models instance,
      JsonService jsonService, ApplicationSettingsModel applicationSettingsModel) {
    // checkNotNullFromProvides throws a NullPointerException when the module method yields null,
    // so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteSettingsModel(jsonService, applicationSettingsModel));
  }
}
