/*
 * Dagger-generated factory that builds BulletinModel from four providers: application settings,
 * local settings, platform and markdown service. The providers are kept at construction and asked
 * for their values only in get, which hands them to newInstance in the constructor's parameter
 * order. Building a BulletinModel immediately sets up its bindings and its subscription to the
 * platform's bulletin, so a bulletin may be announced during construction. create mirrors the
 * constructor as a static method for the component code.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.MarkDownService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BulletinModel_Factory implements Factory<BulletinModel> {
  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<PlatformModel> platformModelProvider;

  private final Provider<MarkDownService> markDownServiceProvider;

  public BulletinModel_Factory(
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PlatformModel> platformModelProvider,
      Provider<MarkDownService> markDownServiceProvider) {
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.platformModelProvider = platformModelProvider;
    this.markDownServiceProvider = markDownServiceProvider;
  }

  @Override
  public BulletinModel get() {
    return newInstance(
        applicationSettingsModelProvider.get(),
        localSettingsModelProvider.get(),
        platformModelProvider.get(),
        markDownServiceProvider.get());
  }

  public static BulletinModel_Factory create(
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PlatformModel> platformModelProvider,
      Provider<MarkDownService> markDownServiceProvider) {
    return new BulletinModel_Factory(
        applicationSettingsModelProvider,
        localSettingsModelProvider,
        platformModelProvider,
        markDownServiceProvider);
  }

  /**
   * Runs the constructor directly with the given dependencies, bypassing the providers; the same
   * construction side effects apply.
   */
  public static BulletinModel newInstance(
      ApplicationSettingsModel applicationSettingsModel,
      LocalSettingsModel localSettingsModel,
      PlatformModel platformModel,
      MarkDownService markDownService) {
    return new BulletinModel(
        applicationSettingsModel, localSettingsModel, platformModel, markDownService);
  }
}
