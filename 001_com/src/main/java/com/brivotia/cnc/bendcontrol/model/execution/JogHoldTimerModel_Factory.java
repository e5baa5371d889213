/*
 * A Dagger Factory that builds JogHoldTimerModel from providers for local settings, machine status
 * and machine abort. create stores the three providers, and get pulls one instance from each and
 * passes them to newInstance. Nothing is cached here: each get call builds a new model, and each
 * model subscribes to the jog-hold flag as soon as it is constructed, so repeated calls would add
 * more listeners to the same status model.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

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
    "KotlinInternalInJava"
})
public final class JogHoldTimerModel_Factory implements Factory<JogHoldTimerModel> {
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  public JogHoldTimerModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
  }

  @Override
  public JogHoldTimerModel get() {
    // The argument order must match the constructor: settings, then status, then abort.
    return newInstance(localSettingsModelProvider.get(), machineStatusModelProvider.get(), machineAbortModelProvider.get());
  }

  public static JogHoldTimerModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    // Only stores the providers. No provider is read until get is called.
    return new JogHoldTimerModel_Factory(localSettingsModelProvider, machineStatusModelProvider, machineAbortModelProvider);
  }

  public static JogHoldTimerModel newInstance(LocalSettingsModel localSettingsModel,
      MachineStatusModel machineStatusModel, MachineAbortModel machineAbortModel) {
    // Callers that already hold the three dependencies can build a model here without any
    // providers.
    return new JogHoldTimerModel(localSettingsModel, machineStatusModel, machineAbortModel);
  }
}
