/*
 * Dagger Factory that assembles a JogPadViewModel from seven providers: the jogging service plus
 * the jog, machine, machine status, program, execution and local settings models. The constructor
 * and create only store the providers. get() reads each one once, in the constructor's parameter
 * order, and passes the values to newInstance, which builds a new view model on every call.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireJoggingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JogPadViewModel_Factory implements Factory<JogPadViewModel> {
  private final Provider<CrossfireJoggingService> joggingServiceProvider;

  private final Provider<JogModel> jogModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  // The providers are kept as given and not read here, so no model is looked up until get() runs.
  public JogPadViewModel_Factory(Provider<CrossfireJoggingService> joggingServiceProvider,
      Provider<JogModel> jogModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider, Provider<ExecutionModel> executionModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.joggingServiceProvider = joggingServiceProvider;
    this.jogModelProvider = jogModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.programModelProvider = programModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public JogPadViewModel get() {
    // The returned view model has no bindings yet. Its initialize must still be called before the
    // readiness and jogging flags are meaningful.
    return newInstance(joggingServiceProvider.get(), jogModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get(), programModelProvider.get(), executionModelProvider.get(), localSettingsModelProvider.get());
  }

  // Static entry point matching the constructor one for one, so callers can obtain the factory
  // without calling new.
  public static JogPadViewModel_Factory create(
      Provider<CrossfireJoggingService> joggingServiceProvider,
      Provider<JogModel> jogModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ProgramModel> programModelProvider, Provider<ExecutionModel> executionModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new JogPadViewModel_Factory(joggingServiceProvider, jogModelProvider, machineModelProvider, machineStatusModelProvider, programModelProvider, executionModelProvider, localSettingsModelProvider);
  }

  // Builds the view model directly from ready-made instances, bypassing the providers. Argument
  // order must stay aligned with the JogPadViewModel constructor.
  public static JogPadViewModel newInstance(CrossfireJoggingService joggingService,
      JogModel jogModel, MachineModel machineModel, MachineStatusModel machineStatusModel,
      ProgramModel programModel, ExecutionModel executionModel,
      LocalSettingsModel localSettingsModel) {
    return new JogPadViewModel(joggingService, jogModel, machineModel, machineStatusModel, programModel, executionModel, localSettingsModel);
  }
}
