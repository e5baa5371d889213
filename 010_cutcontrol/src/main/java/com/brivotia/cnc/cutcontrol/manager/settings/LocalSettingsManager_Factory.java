/*
 * Dagger Factory that builds a LocalSettingsManager from two providers. create stores the
 * providers. get pulls one ShutdownService and one JsonService from them and hands both to
 * newInstance, which calls the constructor. The singleton scope is recorded only in the
 * ScopeMetadata annotation: each get call here builds a new manager, with its own load and
 * shutdown subscription.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalSettingsManager_Factory implements Factory<LocalSettingsManager> {
  private final Provider<ShutdownService> shutdownServiceProvider;

  private final Provider<JsonService> jsonServiceProvider;

  public LocalSettingsManager_Factory(Provider<ShutdownService> shutdownServiceProvider,
      Provider<JsonService> jsonServiceProvider) {
    this.shutdownServiceProvider = shutdownServiceProvider;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public LocalSettingsManager get() {
    // Providers are asked on each get call, not when the factory is built, so dependencies are
    // resolved only when a manager is requested.
    return newInstance(shutdownServiceProvider.get(), jsonServiceProvider.get());
  }

  public static LocalSettingsManager_Factory create(
      Provider<ShutdownService> shutdownServiceProvider,
      Provider<JsonService> jsonServiceProvider) {
    return new LocalSettingsManager_Factory(shutdownServiceProvider, jsonServiceProvider);
  }

  // Direct construction path that takes ready instances and skips the providers.
  public static LocalSettingsManager newInstance(ShutdownService shutdownService,
      JsonService jsonService) {
    return new LocalSettingsManager(shutdownService, jsonService);
  }
}
