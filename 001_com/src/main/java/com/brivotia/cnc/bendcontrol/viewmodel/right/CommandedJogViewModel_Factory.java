/*
 * Supplies CommandedJogViewModel instances to Dagger. The constructor stores the two providers.
 * get() resolves the status model first and then the settings model, and passes both to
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
public final class CommandedJogViewModel_Factory implements Factory<CommandedJogViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  // Only stores the providers; no model is obtained here.
  public CommandedJogViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public CommandedJogViewModel get() {
    return newInstance(machineStatusModelProvider.get(), localSettingsModelProvider.get());
  }

  // Static alternative to the constructor that takes the same two providers.
  public static CommandedJogViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new CommandedJogViewModel_Factory(machineStatusModelProvider, localSettingsModelProvider);
  }

  // Constructs the view model directly from ready models; this is also the path get() uses.
  public static CommandedJogViewModel newInstance(MachineStatusModel machineStatusModel,
      LocalSettingsModel localSettingsModel) {
    return new CommandedJogViewModel(machineStatusModel, localSettingsModel);
  }
}
