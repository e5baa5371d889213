/*
 * Builds a LocalSettingsModel from a ResourceService, a JsonService, an ApplicationSettingsModel
 * and a ShutdownService by passing them to Models.provideLocalSettingsModel. Construction only
 * stores the module and providers. get() resolves all four in argument order and forwards them
 * through the static provideLocalSettingsModel, which also performs the null check. Nothing is
 * cached, so each call yields what the module and providers give at that moment. The Machine model
 * factory in this package takes a LocalSettingsModel provider of this kind as one of its inputs.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideLocalSettingsModelFactory implements Factory<LocalSettingsModel> {
  /**
   * Receives the delegated call. It is assigned once and never null-checked.
   */
  private final Models module;

  private final Provider<ResourceService> resourceServiceProvider;

  private final Provider<JsonService> jsonServiceProvider;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<ShutdownService> shutdownServiceProvider;

  public Models_ProvideLocalSettingsModelFactory(
      Models module,
      Provider<ResourceService> resourceServiceProvider,
      Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<ShutdownService> shutdownServiceProvider) {
    this.module = module;
    this.resourceServiceProvider = resourceServiceProvider;
    this.jsonServiceProvider = jsonServiceProvider;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.shutdownServiceProvider = shutdownServiceProvider;
  }

  /**
   * Provider order matters only for side effects and exceptions: the resource service is fetched
   * first, the shutdown service last.
   */
  @Override
  public LocalSettingsModel get() {
    return provideLocalSettingsModel(
        module,
        resourceServiceProvider.get(),
        jsonServiceProvider.get(),
        applicationSettingsModelProvider.get(),
        shutdownServiceProvider.get());
  }

  /**
   * Static form of the constructor with the same argument order.
   */
  public static Models_ProvideLocalSettingsModelFactory create(
      Models module,
      Provider<ResourceService> resourceServiceProvider,
      Provider<JsonService> jsonServiceProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<ShutdownService> shutdownServiceProvider) {
    return new Models_ProvideLocalSettingsModelFactory(
        module,
        resourceServiceProvider,
        jsonServiceProvider,
        applicationSettingsModelProvider,
        shutdownServiceProvider);
  }

  /**
   * Forwards the four dependencies unchanged. checkNotNullFromProvides makes a null module result
   * fail at once with a NullPointerException.
   */
  public static LocalSettingsModel provideLocalSettingsModel(
      Models instance,
      ResourceService resourceService,
      JsonService jsonService,
      ApplicationSettingsModel applicationSettingsModel,
      ShutdownService shutdownService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLocalSettingsModel(
            resourceService, jsonService, applicationSettingsModel, shutdownService));
  }
}
