/*
 * Builds RunFromLineManager instances for Dagger from a MachiningPlanManager provider and a
 * MachineManager provider. The singleton scope is only recorded as metadata; this factory
 * constructs a new manager on each get call.
 */
package com.brivotia.cnc.cutcontrol.manager.program;

import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RunFromLineManager_Factory implements Factory<RunFromLineManager> {
  private final Provider<MachiningPlanManager> machiningPlanManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  public RunFromLineManager_Factory(Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    this.machiningPlanManagerProvider = machiningPlanManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
  }

  @Override
  public RunFromLineManager get() {
    // Both providers are queried afresh on each call, and their results go straight to the
    // constructor.
    return newInstance(machiningPlanManagerProvider.get(), machineManagerProvider.get());
  }

  public static RunFromLineManager_Factory create(
      Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineManager> machineManagerProvider) {
    return new RunFromLineManager_Factory(machiningPlanManagerProvider, machineManagerProvider);
  }

  /**
   * Constructs a manager from ready instances; the constructor immediately binds
   * runFromLinePossible to the plan manager's selected line.
   */
  public static RunFromLineManager newInstance(MachiningPlanManager machiningPlanManager,
      MachineManager machineManager) {
    return new RunFromLineManager(machiningPlanManager, machineManager);
  }
}
