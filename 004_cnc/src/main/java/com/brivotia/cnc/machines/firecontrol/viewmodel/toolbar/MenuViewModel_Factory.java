/*
 * Dagger factory for MenuViewModel. It holds one provider per constructor dependency, and get
 * fetches a value from each and builds a new view model through newInstance. Providers are passed
 * in the same order as the MenuViewModel constructor's parameters, with local settings before
 * remote settings, and every forwarding call keeps that order. Neither get nor newInstance calls
 * initialize.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  /**
   * Supplies the HostServices that MenuViewModel uses to open the user guide.
   */
  private final Provider<HostServices> hostServicesProvider;

  /**
   * Only stores the providers; nothing is fetched until get runs.
   */
  public MenuViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<ThcModel> thcModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<HostServices> hostServicesProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.thcModelProvider = thcModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.hostServicesProvider = hostServicesProvider;
  }

  /**
   * Each call returns a new MenuViewModel and asks all six providers again.
   */
  @Override
  public MenuViewModel get() {
    return newInstance(localSettingsModelProvider.get(), remoteSettingsModelProvider.get(), machineModelProvider.get(), thcModelProvider.get(), executionModelProvider.get(), hostServicesProvider.get());
  }

  /**
   * Static form of the constructor, with the same parameter order.
   */
  public static MenuViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<MachineModel> machineModelProvider, Provider<ThcModel> thcModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<HostServices> hostServicesProvider) {
    return new MenuViewModel_Factory(localSettingsModelProvider, remoteSettingsModelProvider, machineModelProvider, thcModelProvider, executionModelProvider, hostServicesProvider);
  }

  /**
   * Builds the view model directly from the given values, without any provider.
   */
  public static MenuViewModel newInstance(LocalSettingsModel localSettingsModel,
      RemoteSettingsModel remoteSettingsModel, MachineModel machineModel, ThcModel thcModel,
      ExecutionModel executionModel, HostServices hostServices) {
    return new MenuViewModel(localSettingsModel, remoteSettingsModel, machineModel, thcModel, executionModel, hostServices);
  }
}
