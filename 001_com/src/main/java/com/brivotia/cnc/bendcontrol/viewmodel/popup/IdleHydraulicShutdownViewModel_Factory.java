/*
 * Dagger factory for IdleHydraulicShutdownViewModel, holding a provider for the idle monitor
 * model. get() resolves that provider and builds a new view model through the static newInstance.
 * create wraps a given provider in a new factory.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineIdleMonitorModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class IdleHydraulicShutdownViewModel_Factory implements Factory<IdleHydraulicShutdownViewModel> {
  private final Provider<MachineIdleMonitorModel> machineIdleMonitorModelProvider;

  public IdleHydraulicShutdownViewModel_Factory(
      Provider<MachineIdleMonitorModel> machineIdleMonitorModelProvider) {
    this.machineIdleMonitorModelProvider = machineIdleMonitorModelProvider;
  }

  @Override
  public IdleHydraulicShutdownViewModel get() {
    // Each call creates a new view model, but because it only forwards the model's event,
    // instances built on one model share that model's subscribers.
    return newInstance(machineIdleMonitorModelProvider.get());
  }

  public static IdleHydraulicShutdownViewModel_Factory create(
      Provider<MachineIdleMonitorModel> machineIdleMonitorModelProvider) {
    return new IdleHydraulicShutdownViewModel_Factory(machineIdleMonitorModelProvider);
  }

  public static IdleHydraulicShutdownViewModel newInstance(
      MachineIdleMonitorModel machineIdleMonitorModel) {
    return new IdleHydraulicShutdownViewModel(machineIdleMonitorModel);
  }
}
