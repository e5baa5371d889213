/*
 * Dagger factory for PressMachineStateViewModel. get() pulls a MachineStatusModel from the
 * provider on each call and passes it to newInstance, which calls the constructor. The constructor
 * leaves the state property unbound, so initialize() must still run on the result before it
 * reports anything.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PressMachineStateViewModel_Factory implements Factory<PressMachineStateViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public PressMachineStateViewModel_Factory(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public PressMachineStateViewModel get() {
    // A new view model is built on every call; this factory does no caching of its own.
    return newInstance(machineStatusModelProvider.get());
  }

  public static PressMachineStateViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new PressMachineStateViewModel_Factory(machineStatusModelProvider);
  }

  public static PressMachineStateViewModel newInstance(MachineStatusModel machineStatusModel) {
    return new PressMachineStateViewModel(machineStatusModel);
  }
}
