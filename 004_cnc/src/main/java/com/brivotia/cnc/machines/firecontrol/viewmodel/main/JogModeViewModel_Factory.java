/*
 * Dagger Factory for JogModeViewModel that keeps one provider each for the local settings,
 * machine, execution and jog models. Every get() call reads each provider once and passes the
 * results through newInstance to a fresh view model. The static create and newInstance methods let
 * callers build the factory or the view model without the constructor.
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
public final class JogModeViewModel_Factory implements Factory<JogModeViewModel> {
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<JogModel> jogModelProvider;

  public JogModeViewModel_Factory(Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<JogModel> jogModelProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.jogModelProvider = jogModelProvider;
  }

  @Override
  public JogModeViewModel get() {
    // The view model returned here is not yet bound, and its initialize must still run before its
    // properties follow the models.
    return newInstance(localSettingsModelProvider.get(), machineModelProvider.get(), executionModelProvider.get(), jogModelProvider.get());
  }

  public static JogModeViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<JogModel> jogModelProvider) {
    return new JogModeViewModel_Factory(localSettingsModelProvider, machineModelProvider, executionModelProvider, jogModelProvider);
  }

  // Parameters follow the JogModeViewModel constructor order, which differs from the order used by
  // the other factories in this package.
  public static JogModeViewModel newInstance(LocalSettingsModel localSettingsModel,
      MachineModel machineModel, ExecutionModel executionModel, JogModel jogModel) {
    return new JogModeViewModel(localSettingsModel, machineModel, executionModel, jogModel);
  }
}
