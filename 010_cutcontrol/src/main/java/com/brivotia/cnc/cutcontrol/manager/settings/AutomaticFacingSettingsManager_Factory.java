/*
 * Dagger factory for AutomaticFacingSettingsManager, built from JsonService and ShutdownService
 * providers. Each get() takes instances from both providers and passes them to newInstance.
 * newInstance runs the constructor, which loads the settings file and subscribes a save to
 * shutdown. @ScopeMetadata records the Singleton scope of the binding, and the static create and
 * newInstance build the factory or the manager directly.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AutomaticFacingSettingsManager_Factory implements Factory<AutomaticFacingSettingsManager> {
  private final Provider<JsonService> jsonServiceProvider;

  private final Provider<ShutdownService> shutdownServiceProvider;

  public AutomaticFacingSettingsManager_Factory(Provider<JsonService> jsonServiceProvider,
      Provider<ShutdownService> shutdownServiceProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
    this.shutdownServiceProvider = shutdownServiceProvider;
  }

  @Override
  public AutomaticFacingSettingsManager get() {
    // Arguments follow the constructor's order, the JSON service then the shutdown service, and
    // every call builds a new manager with its own shutdown subscription.
    return newInstance(jsonServiceProvider.get(), shutdownServiceProvider.get());
  }

  public static AutomaticFacingSettingsManager_Factory create(
      Provider<JsonService> jsonServiceProvider,
      Provider<ShutdownService> shutdownServiceProvider) {
    return new AutomaticFacingSettingsManager_Factory(jsonServiceProvider, shutdownServiceProvider);
  }

  public static AutomaticFacingSettingsManager newInstance(JsonService jsonService,
      ShutdownService shutdownService) {
    return new AutomaticFacingSettingsManager(jsonService, shutdownService);
  }
}
