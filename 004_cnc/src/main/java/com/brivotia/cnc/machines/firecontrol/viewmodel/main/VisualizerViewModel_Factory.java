/*
 * Builds VisualizerViewModel instances for Dagger by holding one Provider per constructor
 * dependency. On each get it asks every provider for a value and passes them, in constructor
 * order, to newInstance. create is a static shortcut for the constructor. newInstance builds a
 * view model from ready instances without any provider. The factory caches nothing, so whether
 * dependencies are shared depends only on how each provider scopes its values.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineBoundsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VisualizerViewModel_Factory implements Factory<VisualizerViewModel> {
  // The provider fields mirror the constructor parameters of VisualizerViewModel one to one, in
  // the same order.
  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineBoundsModel> machineBoundsModelProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  public VisualizerViewModel_Factory(Provider<ExecutionModel> executionModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineBoundsModel> machineBoundsModelProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    this.executionModelProvider = executionModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineBoundsModelProvider = machineBoundsModelProvider;
    this.programModelProvider = programModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
  }

  // Builds a new view model on every call. initialize is not invoked here, so the result has no
  // bindings until the caller runs it.
  @Override
  public VisualizerViewModel get() {
    return newInstance(executionModelProvider.get(), machineModelProvider.get(), machineStatusModelProvider.get(), machineBoundsModelProvider.get(), programModelProvider.get(), localSettingsModelProvider.get(), applicationSettingsModelProvider.get());
  }

  // Same as calling the constructor; the providers are stored, not called, so no model is created
  // until get.
  public static VisualizerViewModel_Factory create(
      Provider<ExecutionModel> executionModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineBoundsModel> machineBoundsModelProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
    return new VisualizerViewModel_Factory(executionModelProvider, machineModelProvider, machineStatusModelProvider, machineBoundsModelProvider, programModelProvider, localSettingsModelProvider, applicationSettingsModelProvider);
  }

  // The argument order matches the view model constructor, starting with the execution model;
  // adding or reordering a dependency means changing this, get and create together.
  public static VisualizerViewModel newInstance(ExecutionModel executionModel,
      MachineModel machineModel, MachineStatusModel machineStatusModel,
      MachineBoundsModel machineBoundsModel, ProgramModel programModel,
      LocalSettingsModel localSettingsModel, ApplicationSettingsModel applicationSettingsModel) {
    return new VisualizerViewModel(executionModel, machineModel, machineStatusModel, machineBoundsModel, programModel, localSettingsModel, applicationSettingsModel);
  }
}
