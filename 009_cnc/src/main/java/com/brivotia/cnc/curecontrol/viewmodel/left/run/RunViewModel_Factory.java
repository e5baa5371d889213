/*
 * Supplies RunViewModel instances for Dagger from three providers. The get method resolves each
 * provider again and passes the results in constructor order, the static create wraps providers in
 * a factory, and newInstance builds directly from objects that already exist.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.run;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.execution.TemperatureLoggerModel;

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
public final class RunViewModel_Factory implements Factory<RunViewModel> {
  // Held unresolved until get runs, so whether the arguments are shared instances depends on the
  // scopes behind the providers.
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<TemperatureLoggerModel> temperatureLoggerModelProvider;

  public RunViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<TemperatureLoggerModel> temperatureLoggerModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.temperatureLoggerModelProvider = temperatureLoggerModelProvider;
  }

  @Override
  public RunViewModel get() {
    // Each call constructs a new view model.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), temperatureLoggerModelProvider.get());
  }

  public static RunViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<TemperatureLoggerModel> temperatureLoggerModelProvider) {
    return new RunViewModel_Factory(machineModelProvider, machineStatusModelProvider, temperatureLoggerModelProvider);
  }

  public static RunViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, TemperatureLoggerModel temperatureLoggerModel) {
    return new RunViewModel(machineModel, machineStatusModel, temperatureLoggerModel);
  }
}
