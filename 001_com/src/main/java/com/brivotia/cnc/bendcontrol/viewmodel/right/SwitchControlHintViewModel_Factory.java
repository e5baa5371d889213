/*
 * Dagger factory for SwitchControlHintViewModel. get() asks the provider for a MachineStatusModel
 * on every call and passes it to newInstance, which calls the constructor. The hint flags on the
 * result stay false until initialize() runs.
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
public final class SwitchControlHintViewModel_Factory implements Factory<SwitchControlHintViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public SwitchControlHintViewModel_Factory(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public SwitchControlHintViewModel get() {
    // No caching happens here; each call returns a new view model.
    return newInstance(machineStatusModelProvider.get());
  }

  public static SwitchControlHintViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new SwitchControlHintViewModel_Factory(machineStatusModelProvider);
  }

  public static SwitchControlHintViewModel newInstance(MachineStatusModel machineStatusModel) {
    return new SwitchControlHintViewModel(machineStatusModel);
  }
}
