/*
 * Dagger factory for RetractJogViewModel. Each get() takes a MachineStatusModel, a
 * ContinuousRetractJogModel and a BusyModel from its providers and hands them to newInstance,
 * which calls the constructor. The allowed flag is bound inside that constructor, so every view
 * model it returns is ready to use at once.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.execution.ContinuousRetractJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RetractJogViewModel_Factory implements Factory<RetractJogViewModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ContinuousRetractJogModel> continuousRetractJogModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public RetractJogViewModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ContinuousRetractJogModel> continuousRetractJogModelProvider,
      Provider<BusyModel> busyModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.continuousRetractJogModelProvider = continuousRetractJogModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public RetractJogViewModel get() {
    // Provider lookups run in argument order on each call; every call yields a new view model.
    return newInstance(machineStatusModelProvider.get(), continuousRetractJogModelProvider.get(), busyModelProvider.get());
  }

  public static RetractJogViewModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ContinuousRetractJogModel> continuousRetractJogModelProvider,
      Provider<BusyModel> busyModelProvider) {
    return new RetractJogViewModel_Factory(machineStatusModelProvider, continuousRetractJogModelProvider, busyModelProvider);
  }

  /**
   * Static route for building the view model from ready instances, matching the constructor's
   * parameter order.
   */
  public static RetractJogViewModel newInstance(MachineStatusModel machineStatusModel,
      ContinuousRetractJogModel continuousRetractJogModel, BusyModel busyModel) {
    return new RetractJogViewModel(machineStatusModel, continuousRetractJogModel, busyModel);
  }
}
