/*
 * Dagger factory for FirmwarePostCompatibilityViewModel. It holds one provider for each of the six
 * constructor dependencies, and get resolves them all and passes the results through newInstance
 * to the constructor. The static create builds the factory from the same six providers, and
 * newInstance lets code that already has the dependencies skip the providers.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ConversionGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirmwarePostCompatibilityViewModel_Factory implements Factory<FirmwarePostCompatibilityViewModel> {
  // These six provider fields match the constructor's parameters one to one and are read only in
  // get.
  private final Provider<ConversionGenerator> conversionGeneratorProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<MachineModel> machineModelProvider;

  public FirmwarePostCompatibilityViewModel_Factory(
      Provider<ConversionGenerator> conversionGeneratorProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineModel> machineModelProvider) {
    this.conversionGeneratorProvider = conversionGeneratorProvider;
    this.programModelProvider = programModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public FirmwarePostCompatibilityViewModel get() {
    // Providers are resolved in constructor parameter order, from the conversion generator to the
    // machine model, and each get builds a separate view model. Whether the dependencies are
    // shared instances depends on what each provider returns.
    return newInstance(conversionGeneratorProvider.get(), programModelProvider.get(), localSettingsModelProvider.get(), remoteSettingsModelProvider.get(), notificationCenterProvider.get(), machineModelProvider.get());
  }

  // Takes the providers in the same order as the constructor and wraps them in a new factory.
  public static FirmwarePostCompatibilityViewModel_Factory create(
      Provider<ConversionGenerator> conversionGeneratorProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineModel> machineModelProvider) {
    return new FirmwarePostCompatibilityViewModel_Factory(conversionGeneratorProvider, programModelProvider, localSettingsModelProvider, remoteSettingsModelProvider, notificationCenterProvider, machineModelProvider);
  }

  // Parameters follow the view model constructor's order exactly. get relies on this order when it
  // passes the resolved dependencies by position.
  public static FirmwarePostCompatibilityViewModel newInstance(
      ConversionGenerator conversionGenerator, ProgramModel programModel,
      LocalSettingsModel localSettingsModel, RemoteSettingsModel remoteSettingsModel,
      NotificationCenter notificationCenter, MachineModel machineModel) {
    return new FirmwarePostCompatibilityViewModel(conversionGenerator, programModel, localSettingsModel, remoteSettingsModel, notificationCenter, machineModel);
  }
}
