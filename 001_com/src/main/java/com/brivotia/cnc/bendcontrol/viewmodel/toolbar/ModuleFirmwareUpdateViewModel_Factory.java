/*
 * Builds ModuleFirmwareUpdateViewModel instances for Dagger from providers of the update model,
 * remote settings, back gauge model and busy model. get() resolves each provider at call time and
 * hands the values to newInstance in constructor order, so every call creates a new view model.
 * create() wraps the four providers into a factory, and newInstance() calls the injected
 * constructor with objects that are already available.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ModuleFirmwareUpdateViewModel_Factory implements Factory<ModuleFirmwareUpdateViewModel> {
  // The field name matches the view model's constructor parameter, while the type is
  // ModuleFirmwareUpdateModel.
  private final Provider<ModuleFirmwareUpdateModel> backGaugeFirmwareUpdateModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public ModuleFirmwareUpdateViewModel_Factory(
      Provider<ModuleFirmwareUpdateModel> backGaugeFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider, Provider<BusyModel> busyModelProvider) {
    this.backGaugeFirmwareUpdateModelProvider = backGaugeFirmwareUpdateModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public ModuleFirmwareUpdateViewModel get() {
    // The order must follow the constructor: update model, remote settings, back gauge model, busy
    // model. The types all differ, so a swap would fail to compile.
    return newInstance(backGaugeFirmwareUpdateModelProvider.get(), remoteSettingsModelProvider.get(), backGaugeModelProvider.get(), busyModelProvider.get());
  }

  public static ModuleFirmwareUpdateViewModel_Factory create(
      Provider<ModuleFirmwareUpdateModel> backGaugeFirmwareUpdateModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider, Provider<BusyModel> busyModelProvider) {
    return new ModuleFirmwareUpdateViewModel_Factory(backGaugeFirmwareUpdateModelProvider, remoteSettingsModelProvider, backGaugeModelProvider, busyModelProvider);
  }

  public static ModuleFirmwareUpdateViewModel newInstance(
      ModuleFirmwareUpdateModel backGaugeFirmwareUpdateModel,
      RemoteSettingsModel remoteSettingsModel, BackGaugeModel backGaugeModel, BusyModel busyModel) {
    return new ModuleFirmwareUpdateViewModel(backGaugeFirmwareUpdateModel, remoteSettingsModel, backGaugeModel, busyModel);
  }
}
