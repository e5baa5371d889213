/*
 * Builds ProgramViewModel instances for Dagger from six providers: local settings, execution,
 * program, THC, machine model and notification center. get resolves every provider once per call
 * and passes the values to the constructor through newInstance; nothing is cached, so each call
 * gives a new view model. The parameter order here differs from the field order of the view model,
 * so the constructor signature is the one to match when adding or moving a dependency.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramViewModel_Factory implements Factory<ProgramViewModel> {
  // Each provider field is assigned once in the constructor and read on every get call.
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ProgramViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<ProgramModel> programModelProvider,
      Provider<ThcModel> thcModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.programModelProvider = programModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ProgramViewModel get() {
    // Resolves all six providers on each call; whether models are shared between view models
    // depends on the providers.
    return newInstance(localSettingsModelProvider.get(), executionModelProvider.get(), programModelProvider.get(), thcModelProvider.get(), machineModelProvider.get(), notificationCenterProvider.get());
  }

  // Wraps the providers without resolving them, so the models need not exist yet.
  public static ProgramViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<ProgramModel> programModelProvider, Provider<ThcModel> thcModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ProgramViewModel_Factory(localSettingsModelProvider, executionModelProvider, programModelProvider, thcModelProvider, machineModelProvider, notificationCenterProvider);
  }

  public static ProgramViewModel newInstance(LocalSettingsModel localSettingsModel,
      ExecutionModel executionModel, ProgramModel programModel, ThcModel thcModel,
      MachineModel machineModel, NotificationCenter notificationCenter) {
    // Same order as the view model constructor: settings, execution, program, THC, machine,
    // notification center.
    return new ProgramViewModel(localSettingsModel, executionModel, programModel, thcModel, machineModel, notificationCenter);
  }
}
