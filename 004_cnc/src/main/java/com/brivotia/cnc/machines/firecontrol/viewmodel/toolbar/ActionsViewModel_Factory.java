/*
 * Builds ActionsViewModel instances for Dagger. The constructor keeps one Provider per dependency,
 * and get asks every provider for a value and passes the values through newInstance to the
 * ActionsViewModel constructor in its parameter order. Each get call creates a new view model;
 * whether its dependencies are shared depends on the providers. None of these paths calls
 * initialize, so a created view model has no timelines until that method runs.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationUpdateModel;
import com.brivotia.cnc.machines.firecontrol.model.FirmwareModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class ActionsViewModel_Factory implements Factory<ActionsViewModel> {
  /**
   * The six providers are read only in get, so each call can fetch fresh or scoped values.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<FirmwareModel> firmwareModelProvider;

  private final Provider<ApplicationUpdateModel> applicationUpdateModelProvider;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ActionsViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider, Provider<FirmwareModel> firmwareModelProvider,
      Provider<ApplicationUpdateModel> applicationUpdateModelProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.machineModelProvider = machineModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.firmwareModelProvider = firmwareModelProvider;
    this.applicationUpdateModelProvider = applicationUpdateModelProvider;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  /**
   * Providers are queried in constructor order: machine, module, firmware, update, settings, then
   * notification center.
   */
  @Override
  public ActionsViewModel get() {
    return newInstance(machineModelProvider.get(), thcModelProvider.get(), firmwareModelProvider.get(), applicationUpdateModelProvider.get(), applicationSettingsModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning a factory wired to the given providers.
   */
  public static ActionsViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<ThcModel> thcModelProvider, Provider<FirmwareModel> firmwareModelProvider,
      Provider<ApplicationUpdateModel> applicationUpdateModelProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ActionsViewModel_Factory(machineModelProvider, thcModelProvider, firmwareModelProvider, applicationUpdateModelProvider, applicationSettingsModelProvider, notificationCenterProvider);
  }

  /**
   * Bypasses the providers entirely, for callers that already hold all six dependencies.
   */
  public static ActionsViewModel newInstance(MachineModel machineModel, ThcModel thcModel,
      FirmwareModel firmwareModel, ApplicationUpdateModel applicationUpdateModel,
      ApplicationSettingsModel applicationSettingsModel,
      NotificationCenter notificationCenter) {
    return new ActionsViewModel(machineModel, thcModel, firmwareModel, applicationUpdateModel, applicationSettingsModel, notificationCenter);
  }
}
