/*
 * Builds ColorPaletteSelectorViewModel instances for Dagger. The factory holds one Provider for
 * each constructor argument, and each get() call asks both providers for a value and passes them
 * through newInstance to the constructor. create() wraps the given providers in a new factory, and
 * newInstance() builds the view model straight from objects the caller already has.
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
public final class ColorPaletteSelectorViewModel_Factory implements Factory<ColorPaletteSelectorViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public ColorPaletteSelectorViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public ColorPaletteSelectorViewModel get() {
    // A new view model is built on every call, and the providers alone decide whether the models
    // behind it are shared.
    return newInstance(machineModelProvider.get(), busyModelProvider.get());
  }

  public static ColorPaletteSelectorViewModel_Factory create(
      Provider<MachineModel> machineModelProvider, Provider<BusyModel> busyModelProvider) {
    return new ColorPaletteSelectorViewModel_Factory(machineModelProvider, busyModelProvider);
  }

  public static ColorPaletteSelectorViewModel newInstance(MachineModel machineModel,
      BusyModel busyModel) {
    return new ColorPaletteSelectorViewModel(machineModel, busyModel);
  }
}
