/*
 * Dagger Factory for ToolSetterSettingsManager. It keeps a ShutdownService provider and a
 * JsonService provider, and on each get it asks both for an instance and passes them to
 * newInstance, which runs the constructor. Construction loads the settings and registers a
 * shutdown save, so each get repeats that work. Any singleton reuse is only declared in
 * ScopeMetadata and is not done in this class.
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
public final class ToolSetterSettingsManager_Factory implements Factory<ToolSetterSettingsManager> {
  private final Provider<ShutdownService> shutdownServiceProvider;

  private final Provider<JsonService> jsonServiceProvider;

  public ToolSetterSettingsManager_Factory(Provider<ShutdownService> shutdownServiceProvider,
      Provider<JsonService> jsonServiceProvider) {
    this.shutdownServiceProvider = shutdownServiceProvider;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public ToolSetterSettingsManager get() {
    // Dependencies are fetched from the providers at call time, not stored as instances.
    return newInstance(shutdownServiceProvider.get(), jsonServiceProvider.get());
  }

  public static ToolSetterSettingsManager_Factory create(
      Provider<ShutdownService> shutdownServiceProvider,
      Provider<JsonService> jsonServiceProvider) {
    // Static entry point that only wraps the two providers; nothing is built until get is called.
    return new ToolSetterSettingsManager_Factory(shutdownServiceProvider, jsonServiceProvider);
  }

  public static ToolSetterSettingsManager newInstance(ShutdownService shutdownService,
      JsonService jsonService) {
    return new ToolSetterSettingsManager(shutdownService, jsonService);
  }
}
