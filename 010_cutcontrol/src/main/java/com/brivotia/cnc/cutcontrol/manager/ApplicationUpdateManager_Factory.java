/*
 * Dagger-generated factory that builds ApplicationUpdateManager from three providers. Each get
 * call pulls one instance from every provider and calls the injectable constructor, so this
 * factory creates a new manager on every call.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata records that the class carries no scope annotation.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationUpdateManager_Factory implements Factory<ApplicationUpdateManager> {
  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

  private final Provider<PlatformManager> platformManagerProvider;

  public ApplicationUpdateManager_Factory(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider,
      Provider<PlatformManager> platformManagerProvider) {
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.remoteSettingsManagerProvider = remoteSettingsManagerProvider;
    this.platformManagerProvider = platformManagerProvider;
  }

  @Override
  public ApplicationUpdateManager get() {
    // The dependencies are fetched in the constructor's parameter order: settings, remote
    // settings, then platform.
    return newInstance(
        applicationSettingsManagerProvider.get(),
        remoteSettingsManagerProvider.get(),
        platformManagerProvider.get());
  }

  /**
   * Static entry point that wraps the three providers without resolving any of them yet.
   */
  public static ApplicationUpdateManager_Factory create(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<RemoteSettingsManager> remoteSettingsManagerProvider,
      Provider<PlatformManager> platformManagerProvider) {
    return new ApplicationUpdateManager_Factory(
        applicationSettingsManagerProvider, remoteSettingsManagerProvider, platformManagerProvider);
  }

  /**
   * Builds a manager directly from ready-made dependencies. Its bindings are set up immediately
   * because the constructor does that work.
   */
  public static ApplicationUpdateManager newInstance(
      ApplicationSettingsManager applicationSettingsManager,
      RemoteSettingsManager remoteSettingsManager,
      PlatformManager platformManager) {
    return new ApplicationUpdateManager(
        applicationSettingsManager, remoteSettingsManager, platformManager);
  }
}
