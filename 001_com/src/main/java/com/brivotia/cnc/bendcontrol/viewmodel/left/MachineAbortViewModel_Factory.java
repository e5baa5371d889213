/*
 * Dagger factory that builds MachineAbortViewModel from a machine status provider and an abort
 * model provider. The get method asks both providers for values and hands them to newInstance,
 * which calls the constructor. The create method is a static form of the constructor. A view model
 * returned from here has no bindings yet, because they are set up only when its initialize method
 * runs.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineAbortViewModel_Factory implements Factory<MachineAbortViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineAbortModel> machineAbortModelProvider;

  public MachineAbortViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineAbortModelProvider = machineAbortModelProvider;
  }

  @Override
  public MachineAbortViewModel get() {
    // The argument order must match the constructor: the status model first, then the abort model.
    return newInstance(machineStatusModelProvider.get(), machineAbortModelProvider.get());
  }

  public static MachineAbortViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineAbortModel> machineAbortModelProvider) {
    return new MachineAbortViewModel_Factory(machineStatusModelProvider, machineAbortModelProvider);
  }

  public static MachineAbortViewModel newInstance(MachineStatusModel machineStatusModel,
      MachineAbortModel machineAbortModel) {
    return new MachineAbortViewModel(machineStatusModel, machineAbortModel);
  }
}
