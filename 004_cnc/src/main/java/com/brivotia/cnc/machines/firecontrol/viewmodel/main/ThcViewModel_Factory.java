/*
 * Supplies ThcViewModel to Dagger from seven providers, one for each constructor dependency
 * including the notification center. It assembles a view model from their values on demand through
 * get, or from ready dependencies through the static newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class ThcViewModel_Factory implements Factory<ThcViewModel> {
  /**
   * Providers are stored in the same order as the ThcViewModel constructor parameters, and get
   * passes their values in that order. Reordering either side therefore requires reordering the
   * other.
   */
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ThcStatusModel> thcStatusModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ThcViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ThcModel> thcModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ThcStatusModel> thcStatusModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<ProgramModel> programModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.thcStatusModelProvider = thcStatusModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.programModelProvider = programModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ThcViewModel get() {
    // Resolves all seven providers on every call and returns a new ThcViewModel that is not yet
    // initialized. Its bindings and its notification subscription appear only after the caller
    // runs initialize, and each instance subscribes separately.
    return newInstance(localSettingsModelProvider.get(), thcModelProvider.get(), machineStatusModelProvider.get(), thcStatusModelProvider.get(), executionModelProvider.get(), programModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seven providers in the same order.
   */
  public static ThcViewModel_Factory create(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ThcModel> thcModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ThcStatusModel> thcStatusModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<ProgramModel> programModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ThcViewModel_Factory(localSettingsModelProvider, thcModelProvider, machineStatusModelProvider, thcStatusModelProvider, executionModelProvider, programModelProvider, notificationCenterProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved; the arguments go straight
   * to the constructor in the same order, with no null checks.
   */
  public static ThcViewModel newInstance(LocalSettingsModel localSettingsModel, ThcModel thcModel,
      MachineStatusModel machineStatusModel, ThcStatusModel thcStatusModel,
      ExecutionModel executionModel, ProgramModel programModel,
      NotificationCenter notificationCenter) {
    return new ThcViewModel(localSettingsModel, thcModel, machineStatusModel, thcStatusModel, executionModel, programModel, notificationCenter);
  }
}
