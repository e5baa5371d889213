/*
 * Supplies ModuleConnectionViewModel instances to Dagger. The factory holds providers for ThcModel
 * and MachineModel, and each get() call asks both providers for a value and passes them, in that
 * order, to the view model's constructor through newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ModuleConnectionViewModel_Factory implements Factory<ModuleConnectionViewModel> {
  private final Provider<ThcModel> thcModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  public ModuleConnectionViewModel_Factory(Provider<ThcModel> thcModelProvider,
      Provider<MachineModel> machineModelProvider) {
    this.thcModelProvider = thcModelProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public ModuleConnectionViewModel get() {
    // The providers are called on every get(), so each call builds a new view model. Whether the
    // models it receives are shared depends on how those providers are bound.
    return newInstance(thcModelProvider.get(), machineModelProvider.get());
  }

  public static ModuleConnectionViewModel_Factory create(Provider<ThcModel> thcModelProvider,
      Provider<MachineModel> machineModelProvider) {
    return new ModuleConnectionViewModel_Factory(thcModelProvider, machineModelProvider);
  }

  public static ModuleConnectionViewModel newInstance(ThcModel thcModel,
      MachineModel machineModel) {
    return new ModuleConnectionViewModel(thcModel, machineModel);
  }
}
