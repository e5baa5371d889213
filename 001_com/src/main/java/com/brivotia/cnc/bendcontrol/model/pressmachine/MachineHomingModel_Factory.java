/*
 * Supplies MachineHomingModel to Dagger from providers of the machine, jog and status models. The
 * constructor and create only store the providers. get resolves all three and constructs a new
 * model through newInstance on every call.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachineHomingModel_Factory implements Factory<MachineHomingModel> {
  /**
   * Providers stay unresolved until get, so building the factory creates none of the models.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public MachineHomingModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public MachineHomingModel get() {
    // Resolution order matches the constructor: machine, then jog, then status. The new model
    // registers its state listener during construction.
    return newInstance(
        machineModelProvider.get(), machineJogModelProvider.get(), machineStatusModelProvider.get());
  }

  public static MachineHomingModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new MachineHomingModel_Factory(
        machineModelProvider, machineJogModelProvider, machineStatusModelProvider);
  }

  /**
   * Static path for callers that already hold the three models; it bypasses the providers
   * entirely.
   */
  public static MachineHomingModel newInstance(MachineModel machineModel,
      MachineJogModel machineJogModel, MachineStatusModel machineStatusModel) {
    return new MachineHomingModel(machineModel, machineJogModel, machineStatusModel);
  }
}
