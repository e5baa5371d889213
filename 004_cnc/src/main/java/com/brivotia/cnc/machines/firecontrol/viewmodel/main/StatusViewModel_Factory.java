/*
 * Supplies StatusViewModel to Dagger and holds one provider per constructor dependency. It
 * assembles a view model from the providers' values on demand through get, or from ready models
 * through the static newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.StatisticsModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class StatusViewModel_Factory implements Factory<StatusViewModel> {
  /**
   * The four providers are kept in constructor-argument order, and get relies on that order when
   * it passes their values to newInstance.
   */
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ThcStatusModel> thcStatusModelProvider;

  private final Provider<StatisticsModel> statisticsModelProvider;

  public StatusViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ThcStatusModel> thcStatusModelProvider,
      Provider<StatisticsModel> statisticsModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.thcStatusModelProvider = thcStatusModelProvider;
    this.statisticsModelProvider = statisticsModelProvider;
  }

  @Override
  public StatusViewModel get() {
    // Every call resolves all four providers and returns a new StatusViewModel. initialize is not
    // called here, so the caller must still run it before any binding exists.
    return newInstance(machineStatusModelProvider.get(), machineModelProvider.get(), thcStatusModelProvider.get(), statisticsModelProvider.get());
  }

  public static StatusViewModel_Factory create(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ThcStatusModel> thcStatusModelProvider,
      Provider<StatisticsModel> statisticsModelProvider) {
    // Same as calling the constructor, offered as a static method.
    return new StatusViewModel_Factory(machineStatusModelProvider, machineModelProvider, thcStatusModelProvider, statisticsModelProvider);
  }

  public static StatusViewModel newInstance(MachineStatusModel machineStatusModel,
      MachineModel machineModel, ThcStatusModel thcStatusModel, StatisticsModel statisticsModel) {
    // Arguments go straight to the constructor in the same order, with no checks.
    return new StatusViewModel(machineStatusModel, machineModel, thcStatusModel, statisticsModel);
  }
}
