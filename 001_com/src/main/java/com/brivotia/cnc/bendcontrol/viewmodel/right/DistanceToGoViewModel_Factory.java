/*
 * Supplies DistanceToGoViewModel instances to Dagger. The constructor stores the two providers.
 * get() resolves the status model first and then the settings model, and hands both to
 * newInstance, so every call yields a new view model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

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
public final class DistanceToGoViewModel_Factory implements Factory<DistanceToGoViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  // Only stores the providers; no model is obtained here.
  public DistanceToGoViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public DistanceToGoViewModel get() {
    return newInstance(machineStatusModelProvider.get(), localSettingsModelProvider.get());
  }

  // Static alternative to the constructor that takes the same two providers.
  public static DistanceToGoViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new DistanceToGoViewModel_Factory(machineStatusModelProvider, localSettingsModelProvider);
  }

  // Constructs the view model directly from ready models; this is also the path get() uses.
  public static DistanceToGoViewModel newInstance(MachineStatusModel machineStatusModel,
      LocalSettingsModel localSettingsModel) {
    return new DistanceToGoViewModel(machineStatusModel, localSettingsModel);
  }
}
