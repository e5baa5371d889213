/*
 * Supplies MachineLimpTonModel instances from three providers for its constructor dependencies.
 * get resolves each provider and passes the values to newInstance, which calls the constructor.
 * Every get call builds a new model, because the factory stores no instance of its own.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;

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
    "rawtypes"
})
public final class MachineLimpTonModel_Factory implements Factory<MachineLimpTonModel> {
  // One provider per constructor parameter, resolved only when get runs.
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public MachineLimpTonModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.manualModeStateModelProvider = manualModeStateModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public MachineLimpTonModel get() {
    return newInstance(machineModelProvider.get(), manualModeStateModelProvider.get(), machineStatusModelProvider.get());
  }

  // Wraps the given providers without resolving them.
  public static MachineLimpTonModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<ManualModeStateModel> manualModeStateModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new MachineLimpTonModel_Factory(machineModelProvider, manualModeStateModelProvider, machineStatusModelProvider);
  }

  // Builds the model straight from ready dependencies, in the constructor's parameter order.
  public static MachineLimpTonModel newInstance(MachineModel machineModel,
      ManualModeStateModel manualModeStateModel, MachineStatusModel machineStatusModel) {
    return new MachineLimpTonModel(machineModel, manualModeStateModel, machineStatusModel);
  }
}
