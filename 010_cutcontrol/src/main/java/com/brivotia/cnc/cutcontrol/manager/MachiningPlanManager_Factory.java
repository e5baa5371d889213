/*
 * Dagger Factory for MachiningPlanManager. It holds one Provider for each of the four managers the
 * constructor needs and passes their results in constructor order. Each get() or newInstance()
 * call builds a new manager. That constructor adds listeners to MultiProgramManager's program list
 * and subscribes to machine status, so every instance registers its own set of them.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachiningPlanManager_Factory implements Factory<MachiningPlanManager> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MultiProgramManager> multiProgramManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  public MachiningPlanManager_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MultiProgramManager> multiProgramManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.multiProgramManagerProvider = multiProgramManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
  }

  @Override
  public MachiningPlanManager get() {
    // Each provider is asked once per call, in the order machine, machine status, multi-program,
    // execution.
    return newInstance(machineManagerProvider.get(), machineStatusManagerProvider.get(), multiProgramManagerProvider.get(), executionManagerProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get() is called.
   */
  public static MachiningPlanManager_Factory create(Provider<MachineManager> machineManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MultiProgramManager> multiProgramManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    return new MachiningPlanManager_Factory(machineManagerProvider, machineStatusManagerProvider, multiProgramManagerProvider, executionManagerProvider);
  }

  public static MachiningPlanManager newInstance(MachineManager machineManager,
      MachineStatusManager machineStatusManager, MultiProgramManager multiProgramManager,
      ExecutionManager executionManager) {
    return new MachiningPlanManager(machineManager, machineStatusManager, multiProgramManager, executionManager);
  }
}
