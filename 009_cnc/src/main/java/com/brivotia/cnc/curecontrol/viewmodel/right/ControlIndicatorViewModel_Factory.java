/*
 * Dagger factory that builds ControlIndicatorViewModel from providers of its two models. get asks
 * each provider for an instance on every call and passes both to newInstance. Whether view models
 * share the same models therefore depends on how those providers are scoped.
 */
package com.brivotia.cnc.curecontrol.viewmodel.right;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ControlIndicatorViewModel_Factory implements Factory<ControlIndicatorViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public ControlIndicatorViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public ControlIndicatorViewModel get() {
    // The status provider is called before the machine provider, matching the constructor's
    // argument order.
    return newInstance(machineStatusModelProvider.get(), machineModelProvider.get());
  }

  public static ControlIndicatorViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new ControlIndicatorViewModel_Factory(machineStatusModelProvider, machineModelProvider);
  }

  /**
   * Static entry point that builds the view model from instances already in hand, without going
   * through providers.
   */
  public static ControlIndicatorViewModel newInstance(MachineStatusModel machineStatusModel,
      MachineModel machineModel) {
    return new ControlIndicatorViewModel(machineStatusModel, machineModel);
  }
}
