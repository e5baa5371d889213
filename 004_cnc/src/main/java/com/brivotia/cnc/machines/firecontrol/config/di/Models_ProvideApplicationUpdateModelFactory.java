/*
 * Builds an ApplicationUpdateModel on demand by pulling an ApplicationSettingsModel, a
 * RemoteSettingsModel and a PlatformModel from their providers and passing them, in that order, to
 * the Models module's provideApplicationUpdateModel. The factory holds only the module and the
 * three providers and caches nothing. Whether repeated get() calls share objects therefore depends
 * entirely on what the providers and the module return.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationUpdateModel;
import com.brivotia.cnc.machines.firecontrol.model.PlatformModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideApplicationUpdateModelFactory implements Factory<ApplicationUpdateModel> {
  /**
   * The module whose provideApplicationUpdateModel does the real construction. A null module is
   * not caught here; it fails only when get() or the static method runs.
   */
  private final Models module;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<PlatformModel> platformModelProvider;

  public Models_ProvideApplicationUpdateModelFactory(
      Models module,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<PlatformModel> platformModelProvider) {
    this.module = module;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.platformModelProvider = platformModelProvider;
  }

  /**
   * Each call asks all three providers again, left to right as Java evaluates arguments, and then
   * delegates to the static method below.
   */
  @Override
  public ApplicationUpdateModel get() {
    return provideApplicationUpdateModel(
        module,
        applicationSettingsModelProvider.get(),
        remoteSettingsModelProvider.get(),
        platformModelProvider.get());
  }

  public static Models_ProvideApplicationUpdateModelFactory create(
      Models module,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<PlatformModel> platformModelProvider) {
    return new Models_ProvideApplicationUpdateModelFactory(
        module,
        applicationSettingsModelProvider,
        remoteSettingsModelProvider,
        platformModelProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies skip the factory instance.
   * checkNotNullFromProvides turns a null return from the module into a NullPointerException, so
   * null never reaches the injection site.
   */
  public static ApplicationUpdateModel provideApplicationUpdateModel(
      Models instance,
      ApplicationSettingsModel applicationSettingsModel,
      RemoteSettingsModel remoteSettingsModel,
      PlatformModel platformModel) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideApplicationUpdateModel(
            applicationSettingsModel, remoteSettingsModel, platformModel));
  }
}
