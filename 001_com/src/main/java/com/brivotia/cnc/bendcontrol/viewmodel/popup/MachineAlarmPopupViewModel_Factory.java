/*
 * Dagger factory for MachineAlarmPopupViewModel, holding a MachineModel provider. Each get() call
 * resolves the provider and builds a new view model. The constructor subscribes to the model's
 * alarm event, so every instance built this way adds another subscriber to that model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineAlarmPopupViewModel_Factory implements Factory<MachineAlarmPopupViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  public MachineAlarmPopupViewModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineAlarmPopupViewModel get() {
    return newInstance(machineModelProvider.get());
  }

  public static MachineAlarmPopupViewModel_Factory create(
      Provider<MachineModel> machineModelProvider) {
    return new MachineAlarmPopupViewModel_Factory(machineModelProvider);
  }

  public static MachineAlarmPopupViewModel newInstance(MachineModel machineModel) {
    return new MachineAlarmPopupViewModel(machineModel);
  }
}
