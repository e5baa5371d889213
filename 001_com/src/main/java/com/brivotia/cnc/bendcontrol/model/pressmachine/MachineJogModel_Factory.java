/*
 * Supplies MachineJogModel instances from one provider per constructor dependency. get pulls a
 * value from each provider and passes them, in the constructor's parameter order, to newInstance.
 * create wraps a set of providers in a new factory, and newInstance calls the constructor
 * directly. The factory keeps no instance between calls, so the singleton scope recorded in its
 * annotation is not applied by this class.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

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
public final class MachineJogModel_Factory implements Factory<MachineJogModel> {
  // Kept unresolved until get, so each dependency is looked up only when a model is built.
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<BendModeModel> bendModeModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public MachineJogModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BendModeModel> bendModeModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.bendModeModelProvider = bendModeModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  // Each call asks every provider again and builds a new model.
  @Override
  public MachineJogModel get() {
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), localSettingsModelProvider.get(), bendModeModelProvider.get(), userSettingsModelProvider.get(), executionModelProvider.get());
  }

  // Takes the providers in the same order as the constructor, with bendModeModel before
  // userSettingsModel.
  public static MachineJogModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BendModeModel> bendModeModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    return new MachineJogModel_Factory(machineModelProvider, machineStatusModelProvider, localSettingsModelProvider, bendModeModelProvider, userSettingsModelProvider, executionModelProvider);
  }

  // Builds a model from ready dependencies without going through any provider.
  public static MachineJogModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, LocalSettingsModel localSettingsModel,
      BendModeModel bendModeModel, UserSettingsModel userSettingsModel,
      ExecutionModel executionModel) {
    return new MachineJogModel(machineModel, machineStatusModel, localSettingsModel, bendModeModel, userSettingsModel, executionModel);
  }
}
