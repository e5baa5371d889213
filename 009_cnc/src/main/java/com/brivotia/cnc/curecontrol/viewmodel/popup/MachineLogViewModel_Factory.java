/*
 * Builds MachineLogViewModel instances for Dagger. The factory keeps one Provider for the
 * MachineModel and one for the BusyModel. Each get() asks both providers for a value and hands
 * them to newInstance, which calls the constructor. The static create() wraps providers in a new
 * factory, and newInstance() can also be called directly with ready models.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineLogViewModel_Factory implements Factory<MachineLogViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public MachineLogViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public MachineLogViewModel get() {
    // The machine model is fetched before the busy model, in constructor order, and a new view
    // model is built on every call.
    return newInstance(machineModelProvider.get(), busyModelProvider.get());
  }

  public static MachineLogViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<BusyModel> busyModelProvider) {
    return new MachineLogViewModel_Factory(machineModelProvider, busyModelProvider);
  }

  public static MachineLogViewModel newInstance(MachineModel machineModel, BusyModel busyModel) {
    return new MachineLogViewModel(machineModel, busyModel);
  }
}
