/*
 * Dagger factory for PressMachineStateViewModel that holds one provider of the status model. get
 * draws a status model from that provider each time and passes it to newInstance. newInstance only
 * calls the constructor, so a view model made this way still needs initialize before its state
 * property is bound.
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
public final class PressMachineStateViewModel_Factory implements Factory<PressMachineStateViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public PressMachineStateViewModel_Factory(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public PressMachineStateViewModel get() {
    return newInstance(machineStatusModelProvider.get());
  }

  /**
   * Only wraps the provider and builds nothing yet.
   */
  public static PressMachineStateViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new PressMachineStateViewModel_Factory(machineStatusModelProvider);
  }

  public static PressMachineStateViewModel newInstance(MachineStatusModel machineStatusModel) {
    return new PressMachineStateViewModel(machineStatusModel);
  }
}
