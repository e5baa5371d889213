/*
 * Dagger factory for MachineLogViewModel, with one provider for the machine model and one for the
 * busy model. get() resolves both in constructor order and passes them to newInstance, building a
 * new view model each time. The static create wraps the two providers in a new factory.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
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
    // Nothing is cached here, so whether two log popups see the same models depends only on how
    // the providers are scoped.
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
