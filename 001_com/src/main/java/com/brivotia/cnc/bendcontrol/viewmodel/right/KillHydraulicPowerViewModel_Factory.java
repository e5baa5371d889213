/*
 * Supplies KillHydraulicPowerViewModel instances to Dagger from one machine-model provider. get()
 * resolves that provider on each call and builds a new view model through newInstance.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KillHydraulicPowerViewModel_Factory implements Factory<KillHydraulicPowerViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  // Stores the provider without calling it, so no machine model is obtained until get() runs.
  public KillHydraulicPowerViewModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public KillHydraulicPowerViewModel get() {
    return newInstance(machineModelProvider.get());
  }

  // Static alternative to the constructor that takes the same provider.
  public static KillHydraulicPowerViewModel_Factory create(
      Provider<MachineModel> machineModelProvider) {
    return new KillHydraulicPowerViewModel_Factory(machineModelProvider);
  }

  // Builds the view model from a ready machine model; get() also goes through here.
  public static KillHydraulicPowerViewModel newInstance(MachineModel machineModel) {
    return new KillHydraulicPowerViewModel(machineModel);
  }
}
