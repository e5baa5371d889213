/*
 * Dagger factory for ExecutionViewModel. It holds one Provider per constructor dependency and
 * builds a view model on each get by asking every provider for its value. The static create wraps
 * providers into a factory, and newInstance calls the constructor directly with ready instances.
 * Whether the managers handed over are shared or fresh depends on how each provider is bound, not
 * on this class. The nine arguments are passed by position, so their order must match the
 * constructor's parameter order.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleControlManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.util.OperationNameResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Each get returns a new ExecutionViewModel, because it always goes through newInstance, which
 * calls the constructor.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExecutionViewModel_Factory implements Factory<ExecutionViewModel> {
  /**
   * Providers are kept instead of instances, so each value is looked up when get runs, not when
   * the factory is built.
   */
  private final Provider<JogManager> jogManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  private final Provider<SpindleControlManager> spindleControlManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MachiningPlanManager> machiningPlanManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  private final Provider<OperationNameResolver> operationNameResolverProvider;

  private final Provider<MultiProgramManager> multiProgramManagerProvider;

  /**
   * Only stores the providers; none of them is called until get.
   */
  public ExecutionViewModel_Factory(
      Provider<JogManager> jogManagerProvider,
      Provider<ExecutionManager> executionManagerProvider,
      Provider<SpindleControlManager> spindleControlManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<OperationNameResolver> operationNameResolverProvider,
      Provider<MultiProgramManager> multiProgramManagerProvider) {
    this.jogManagerProvider = jogManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
    this.spindleControlManagerProvider = spindleControlManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.machiningPlanManagerProvider = machiningPlanManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
    this.operationNameResolverProvider = operationNameResolverProvider;
    this.multiProgramManagerProvider = multiProgramManagerProvider;
  }

  @Override
  public ExecutionViewModel get() {
    // Providers are queried left to right in constructor order. operationNameResolver comes before
    // multiProgramManager here, as in the constructor's parameter list, even though the
    // constructor assigns the two the other way round.
    return newInstance(jogManagerProvider.get(), executionManagerProvider.get(), spindleControlManagerProvider.get(), machineStatusManagerProvider.get(), machiningPlanManagerProvider.get(), machineManagerProvider.get(), localSettingsManagerProvider.get(), operationNameResolverProvider.get(), multiProgramManagerProvider.get());
  }

  /**
   * Static entry point equal to the constructor, for the wiring code that builds the object graph.
   */
  public static ExecutionViewModel_Factory create(
      Provider<JogManager> jogManagerProvider,
      Provider<ExecutionManager> executionManagerProvider,
      Provider<SpindleControlManager> spindleControlManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachiningPlanManager> machiningPlanManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<OperationNameResolver> operationNameResolverProvider,
      Provider<MultiProgramManager> multiProgramManagerProvider) {
    return new ExecutionViewModel_Factory(jogManagerProvider, executionManagerProvider, spindleControlManagerProvider, machineStatusManagerProvider, machiningPlanManagerProvider, machineManagerProvider, localSettingsManagerProvider, operationNameResolverProvider, multiProgramManagerProvider);
  }

  /**
   * Bypasses the providers for callers that already hold the nine managers. The view model's
   * initialize is not called here and must still run separately.
   */
  public static ExecutionViewModel newInstance(JogManager jogManager,
      ExecutionManager executionManager, SpindleControlManager spindleControlManager,
      MachineStatusManager machineStatusManager, MachiningPlanManager machiningPlanManager,
      MachineManager machineManager, LocalSettingsManager localSettingsManager,
      OperationNameResolver operationNameResolver, MultiProgramManager multiProgramManager) {
    return new ExecutionViewModel(jogManager, executionManager, spindleControlManager, machineStatusManager, machiningPlanManager, machineManager, localSettingsManager, operationNameResolver, multiProgramManager);
  }
}
