/*
 * Dagger factory for ContinuousRetractJogModel. It holds providers for the abort, jog, status and
 * local settings models. get resolves all four and passes them, in that order, to newInstance,
 * which calls the model's constructor. create wraps the same providers in a new factory, and
 * newInstance serves callers that already hold resolved objects.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope is recorded here as metadata only. get itself builds a new model each time
 * it is called, so sharing one instance depends on the wrapper around this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContinuousRetractJogModel_Factory implements Factory<ContinuousRetractJogModel> {
  private final Provider<MachineAbortModel> machineAbortModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public ContinuousRetractJogModel_Factory(
      Provider<MachineAbortModel> machineAbortModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.machineAbortModelProvider = machineAbortModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public ContinuousRetractJogModel get() {
    // Each call resolves all four providers anew, in constructor order. The four types are
    // distinct, so a reordering would not compile.
    return newInstance(machineAbortModelProvider.get(), machineJogModelProvider.get(), machineStatusModelProvider.get(), localSettingsModelProvider.get());
  }

  public static ContinuousRetractJogModel_Factory create(
      Provider<MachineAbortModel> machineAbortModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new ContinuousRetractJogModel_Factory(machineAbortModelProvider, machineJogModelProvider, machineStatusModelProvider, localSettingsModelProvider);
  }

  /**
   * Builds the model without providers. Its constructor only stores the four arguments and adds
   * the running listener, so no jog starts here.
   */
  public static ContinuousRetractJogModel newInstance(MachineAbortModel machineAbortModel,
      MachineJogModel machineJogModel, MachineStatusModel machineStatusModel,
      LocalSettingsModel localSettingsModel) {
    return new ContinuousRetractJogModel(machineAbortModel, machineJogModel, machineStatusModel, localSettingsModel);
  }
}
