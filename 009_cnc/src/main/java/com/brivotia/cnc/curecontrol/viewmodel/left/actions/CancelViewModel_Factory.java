/*
 * Builds CancelViewModel objects from dependency providers. Each call to get asks both providers
 * for a value and passes the two values to the constructor in order: machine model first, then
 * status model. create only wraps the providers and resolves nothing. newInstance skips the
 * providers and builds directly from objects already in hand.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.actions;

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
public final class CancelViewModel_Factory implements Factory<CancelViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public CancelViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public CancelViewModel get() {
    // Providers are resolved on every call, not once in the constructor, so whether the models are
    // shared depends on what each provider returns.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get());
  }

  public static CancelViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new CancelViewModel_Factory(machineModelProvider, machineStatusModelProvider);
  }

  public static CancelViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel) {
    return new CancelViewModel(machineModel, machineStatusModel);
  }
}
