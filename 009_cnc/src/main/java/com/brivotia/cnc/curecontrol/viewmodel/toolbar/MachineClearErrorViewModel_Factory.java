/*
 * Dagger Factory for MachineClearErrorViewModel. get() resolves machineStatusModelProvider before
 * machineModelProvider, matching the constructor's parameter order, and builds a new view model
 * through newInstance on each call. create() keeps the providers unresolved until get(), and
 * newInstance() takes both models directly.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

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
public final class MachineClearErrorViewModel_Factory implements Factory<MachineClearErrorViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public MachineClearErrorViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public MachineClearErrorViewModel get() {
    // Because newInstance always calls the constructor, two get() calls return two distinct view
    // models. They may still share models if the providers do.
    return newInstance(machineStatusModelProvider.get(), machineModelProvider.get());
  }

  public static MachineClearErrorViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new MachineClearErrorViewModel_Factory(machineStatusModelProvider, machineModelProvider);
  }

  public static MachineClearErrorViewModel newInstance(MachineStatusModel machineStatusModel,
      MachineModel machineModel) {
    return new MachineClearErrorViewModel(machineStatusModel, machineModel);
  }
}
