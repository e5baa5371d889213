/*
 * Lets Dagger build MachineAbortModel from providers of its jog and status models. create and the
 * constructor only store the providers. get resolves both providers and constructs a new model
 * through newInstance each time it runs.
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
public final class MachineAbortModel_Factory implements Factory<MachineAbortModel> {
  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public MachineAbortModel_Factory(Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineJogModelProvider = machineJogModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public MachineAbortModel get() {
    // The jog model is resolved before the status model, matching the MachineAbortModel
    // constructor order. Constructing the model immediately binds its abort type to the status
    // model's state.
    return newInstance(machineJogModelProvider.get(), machineStatusModelProvider.get());
  }

  public static MachineAbortModel_Factory create(
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new MachineAbortModel_Factory(machineJogModelProvider, machineStatusModelProvider);
  }

  public static MachineAbortModel newInstance(MachineJogModel machineJogModel,
      MachineStatusModel machineStatusModel) {
    return new MachineAbortModel(machineJogModel, machineStatusModel);
  }
}
