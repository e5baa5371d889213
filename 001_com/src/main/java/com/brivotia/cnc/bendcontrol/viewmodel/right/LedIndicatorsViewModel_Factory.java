/*
 * Dagger factory for LedIndicatorsViewModel. get() asks the held provider for a MachineStatusModel
 * on every call and hands it to the static newInstance, which only invokes the constructor.
 * create() wraps a provider in a new factory, so injection code can either keep a factory or build
 * view models directly through newInstance.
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
public final class LedIndicatorsViewModel_Factory implements Factory<LedIndicatorsViewModel> {
  /**
   * Queried on every get() call; whether successive view models share one MachineStatusModel
   * depends on how this provider is scoped.
   */
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public LedIndicatorsViewModel_Factory(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public LedIndicatorsViewModel get() {
    return newInstance(machineStatusModelProvider.get());
  }

  public static LedIndicatorsViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new LedIndicatorsViewModel_Factory(machineStatusModelProvider);
  }

  /**
   * Static so callers holding a MachineStatusModel can build the view model without a provider.
   */
  public static LedIndicatorsViewModel newInstance(MachineStatusModel machineStatusModel) {
    return new LedIndicatorsViewModel(machineStatusModel);
  }
}
