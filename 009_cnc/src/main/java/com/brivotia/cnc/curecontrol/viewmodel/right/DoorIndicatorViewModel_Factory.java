/*
 * Dagger factory for DoorIndicatorViewModel that wraps one provider of the status model. create
 * and the constructor only store the provider. get fetches a status model from it on each call and
 * hands it to newInstance, which calls the view model's constructor directly.
 */
package com.brivotia.cnc.curecontrol.viewmodel.right;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DoorIndicatorViewModel_Factory implements Factory<DoorIndicatorViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public DoorIndicatorViewModel_Factory(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public DoorIndicatorViewModel get() {
    return newInstance(machineStatusModelProvider.get());
  }

  public static DoorIndicatorViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new DoorIndicatorViewModel_Factory(machineStatusModelProvider);
  }

  /**
   * Usable without Dagger when a status model is already at hand.
   */
  public static DoorIndicatorViewModel newInstance(MachineStatusModel machineStatusModel) {
    return new DoorIndicatorViewModel(machineStatusModel);
  }
}
