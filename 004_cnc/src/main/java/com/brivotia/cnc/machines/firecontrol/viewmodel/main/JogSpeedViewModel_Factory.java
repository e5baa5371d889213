/*
 * Dagger Factory for JogSpeedViewModel that holds providers for the machine, jog, local settings
 * and execution models. Each get() reads every provider once and constructs a fresh view model
 * through newInstance. newInstance takes its parameters in the view model constructor's order:
 * machine, jog, local settings, execution.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JogSpeedViewModel_Factory implements Factory<JogSpeedViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<JogModel> jogModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public JogSpeedViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<JogModel> jogModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.jogModelProvider = jogModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public JogSpeedViewModel get() {
    // The result still needs initialize before its preset, speed and limit properties carry
    // values.
    return newInstance(machineModelProvider.get(), jogModelProvider.get(), localSettingsModelProvider.get(), executionModelProvider.get());
  }

  // Static counterpart of the constructor, storing the providers without reading them.
  public static JogSpeedViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<JogModel> jogModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    return new JogSpeedViewModel_Factory(machineModelProvider, jogModelProvider, localSettingsModelProvider, executionModelProvider);
  }

  // Usable without providers when the four models already exist. It adds no bindings of its own,
  // so calling initialize remains a separate step.
  public static JogSpeedViewModel newInstance(MachineModel machineModel, JogModel jogModel,
      LocalSettingsModel localSettingsModel, ExecutionModel executionModel) {
    return new JogSpeedViewModel(machineModel, jogModel, localSettingsModel, executionModel);
  }
}
