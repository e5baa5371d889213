/*
 * Builds MachinePopupsViewModel instances for Dagger. The factory holds one provider for the
 * MachineModel and one for the MachineStatusModel. Each get() fetches a value from both providers
 * and passes them through newInstance to the constructor. create() wraps providers in a new
 * factory, and newInstance() builds the view model directly from ready models.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachinePopupsViewModel_Factory implements Factory<MachinePopupsViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public MachinePopupsViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public MachinePopupsViewModel get() {
    // A new view model is made on every call, and whether the models are shared is left to the
    // providers.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get());
  }

  public static MachinePopupsViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new MachinePopupsViewModel_Factory(machineModelProvider, machineStatusModelProvider);
  }

  public static MachinePopupsViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel) {
    return new MachinePopupsViewModel(machineModel, machineStatusModel);
  }
}
