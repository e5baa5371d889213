/*
 * Supplies BulletinModel instances by collecting four dependencies and handing them to
 * Models.provideBulletinModel: an ApplicationSettingsModel, a LocalSettingsModel, a
 * MarkDownService and a PlatformModel. The constructor and create() only store the providers, and
 * no dependency is touched until get() runs. Every get() resolves all four afresh and keeps
 * nothing between calls.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.MarkDownService;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.BulletinModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.PlatformModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideBulletinModelFactory implements Factory<BulletinModel> {
  /**
   * Target of the delegated call. It is stored as given with no null check.
   */
  private final Models module;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MarkDownService> markDownServiceProvider;

  private final Provider<PlatformModel> platformModelProvider;

  public Models_ProvideBulletinModelFactory(
      Models module,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MarkDownService> markDownServiceProvider,
      Provider<PlatformModel> platformModelProvider) {
    this.module = module;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.markDownServiceProvider = markDownServiceProvider;
    this.platformModelProvider = platformModelProvider;
  }

  /**
   * Arguments are evaluated in declaration order, so the application settings provider is
   * consulted first and the platform provider last. A provider that throws stops the call before
   * provideBulletinModel runs.
   */
  @Override
  public BulletinModel get() {
    return provideBulletinModel(
        module,
        applicationSettingsModelProvider.get(),
        localSettingsModelProvider.get(),
        markDownServiceProvider.get(),
        platformModelProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same arguments in the same order.
   * Swapping two providers of the same type would not be caught.
   */
  public static Models_ProvideBulletinModelFactory create(
      Models module,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MarkDownService> markDownServiceProvider,
      Provider<PlatformModel> platformModelProvider) {
    return new Models_ProvideBulletinModelFactory(
        module,
        applicationSettingsModelProvider,
        localSettingsModelProvider,
        markDownServiceProvider,
        platformModelProvider);
  }

  /**
   * A null BulletinModel from the module surfaces here as a NullPointerException raised by
   * checkNotNullFromProvides.
   */
  public static BulletinModel provideBulletinModel(
      Models instance,
      ApplicationSettingsModel applicationSettingsModel,
      LocalSettingsModel localSettingsModel,
      MarkDownService markDownService,
      PlatformModel platformModel) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideBulletinModel(
            applicationSettingsModel, localSettingsModel, markDownService, platformModel));
  }
}
