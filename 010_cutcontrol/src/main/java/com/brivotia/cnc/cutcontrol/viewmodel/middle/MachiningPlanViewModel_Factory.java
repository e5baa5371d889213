/*
 * Builds MachiningPlanViewModel instances for Dagger from five manager providers: probe warning,
 * machining plan, machine status, multi-program and run-from-line. The constructor only stores the
 * providers. Each get() call pulls one value from every provider in constructor-parameter order
 * and returns a new view model. That view model still needs initialize() before its derived
 * properties change. create is a static wrapper around the constructor, and newInstance bypasses
 * the providers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ProbeWarningManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.program.RunFromLineManager;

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
public final class MachiningPlanViewModel_Factory implements Factory<MachiningPlanViewModel> {
  // Resolution is deferred to get(), so building the factory never creates or looks up a manager.
  private final Provider<ProbeWarningManager> probeWarningManagerProvider;

  private final Provider<MachiningPlanManager> machiningPlanManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MultiProgramManager> multiProgramManagerProvider;

  private final Provider<RunFromLineManager> runFromLineManagerProvider;

  public MachiningPlanViewModel_Factory(
      Provider<ProbeWarningManager> probeWarningManagerProvider,
      Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MultiProgramManager> multiProgramManagerProvider,
      Provider<RunFromLineManager> runFromLineManagerProvider) {
    this.probeWarningManagerProvider = probeWarningManagerProvider;
    this.machiningPlanManagerProvider = machiningPlanManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.multiProgramManagerProvider = multiProgramManagerProvider;
    this.runFromLineManagerProvider = runFromLineManagerProvider;
  }

  // A new view model on each call; whether the managers are shared depends only on each provider's
  // scope.
  @Override
  public MachiningPlanViewModel get() {
    // The argument order must match the MachiningPlanViewModel constructor, and
    // probeWarningManager comes first.
    return newInstance(probeWarningManagerProvider.get(), machiningPlanManagerProvider.get(), machineStatusManagerProvider.get(), multiProgramManagerProvider.get(), runFromLineManagerProvider.get());
  }

  // Takes providers in the same order as the constructor and simply forwards them.
  public static MachiningPlanViewModel_Factory create(
      Provider<ProbeWarningManager> probeWarningManagerProvider,
      Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MultiProgramManager> multiProgramManagerProvider,
      Provider<RunFromLineManager> runFromLineManagerProvider) {
    return new MachiningPlanViewModel_Factory(probeWarningManagerProvider, machiningPlanManagerProvider, machineStatusManagerProvider, multiProgramManagerProvider, runFromLineManagerProvider);
  }

  // Builds from instances that are already resolved, so no provider is consulted.
  public static MachiningPlanViewModel newInstance(ProbeWarningManager probeWarningManager,
      MachiningPlanManager machiningPlanManager, MachineStatusManager machineStatusManager,
      MultiProgramManager multiProgramManager, RunFromLineManager runFromLineManager) {
    return new MachiningPlanViewModel(probeWarningManager, machiningPlanManager, machineStatusManager, multiProgramManager, runFromLineManager);
  }
}
