/*
 * Dagger factory that builds a TouchProbeSettingsManager from a ShutdownService and a JsonService
 * supplied through providers. The singleton scope is only recorded as metadata here: this class
 * builds a new manager on every get() call and keeps no instance itself.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class TouchProbeSettingsManager_Factory implements Factory<TouchProbeSettingsManager> {
  private final Provider<ShutdownService> shutdownServiceProvider;

  private final Provider<JsonService> jsonServiceProvider;

  public TouchProbeSettingsManager_Factory(Provider<ShutdownService> shutdownServiceProvider,
      Provider<JsonService> jsonServiceProvider) {
    this.shutdownServiceProvider = shutdownServiceProvider;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public TouchProbeSettingsManager get() {
    // Both providers are asked at call time, the shutdown service first and the JSON service
    // second, and the results go straight to newInstance.
    return newInstance(shutdownServiceProvider.get(), jsonServiceProvider.get());
  }

  // Wraps the two providers without calling them, so no dependency is resolved until get() runs.
  public static TouchProbeSettingsManager_Factory create(
      Provider<ShutdownService> shutdownServiceProvider, Provider<JsonService> jsonServiceProvider) {
    return new TouchProbeSettingsManager_Factory(shutdownServiceProvider, jsonServiceProvider);
  }

  // Builds a manager from dependencies the caller already holds, with no providers involved.
  public static TouchProbeSettingsManager newInstance(ShutdownService shutdownService,
      JsonService jsonService) {
    return new TouchProbeSettingsManager(shutdownService, jsonService);
  }
}
