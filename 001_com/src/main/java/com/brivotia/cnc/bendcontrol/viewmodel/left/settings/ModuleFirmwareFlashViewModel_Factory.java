/*
 * Supplies ModuleFirmwareFlashViewModel instances to Dagger. One Provider is held per constructor
 * dependency, and each get call resolves all four and hands them to the view model's constructor.
 * The static create and newInstance methods give other wiring code a way to build either object
 * without a direct constructor call.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.update.ModuleFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModuleFirmwareFlashViewModel_Factory implements Factory<ModuleFirmwareFlashViewModel> {
  /**
   * Stored as providers, so dependencies are resolved on each get rather than when the factory is
   * created.
   */
  private final Provider<ModuleFirmwareUpdateModel> moduleFirmwareUpdateModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  /**
   * Only records the providers; no dependency is fetched yet.
   */
  public ModuleFirmwareFlashViewModel_Factory(
      Provider<ModuleFirmwareUpdateModel> moduleFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider, Provider<BusyModel> busyModelProvider) {
    this.moduleFirmwareUpdateModelProvider = moduleFirmwareUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public ModuleFirmwareFlashViewModel get() {
    // A fresh view model is built on every call. Whether the back gauge, busy and other models are
    // shared depends on the bindings behind each Provider.
    return newInstance(moduleFirmwareUpdateModelProvider.get(), remoteSettingsModelProvider.get(), backGaugeModelProvider.get(), busyModelProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static ModuleFirmwareFlashViewModel_Factory create(
      Provider<ModuleFirmwareUpdateModel> moduleFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider, Provider<BusyModel> busyModelProvider) {
    return new ModuleFirmwareFlashViewModel_Factory(moduleFirmwareUpdateModelProvider, remoteSettingsModelProvider, backGaugeModelProvider, busyModelProvider);
  }

  /**
   * Builds the view model from resolved dependencies in constructor order: update model, remote
   * settings, back gauge model, busy model.
   */
  public static ModuleFirmwareFlashViewModel newInstance(
      ModuleFirmwareUpdateModel moduleFirmwareUpdateModel, RemoteSettingsModel remoteSettingsModel,
      BackGaugeModel backGaugeModel, BusyModel busyModel) {
    return new ModuleFirmwareFlashViewModel(moduleFirmwareUpdateModel, remoteSettingsModel, backGaugeModel, busyModel);
  }
}
