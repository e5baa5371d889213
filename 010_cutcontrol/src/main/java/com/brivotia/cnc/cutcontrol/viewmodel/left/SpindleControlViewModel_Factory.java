/*
 * Builds SpindleControlViewModel instances from five providers, one for each manager that the view
 * model's constructor takes. create wraps the providers in a factory, and get asks each provider
 * for a manager and passes them to newInstance. newInstance calls the constructor directly and can
 * be used without providers. The factory holds no instance of its own, so each call to get makes a
 * new view model. Whether the managers are shared between view models depends on what the
 * providers return.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ProbeWarningManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleControlManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SpindleControlViewModel_Factory implements Factory<SpindleControlViewModel> {
  /**
   * The provider fields are final and set once in the constructor; they are read again on every
   * call to get.
   */
  private final Provider<SpindleControlManager> spindleControlManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<ProbeWarningManager> probeWarningManagerProvider;

  public SpindleControlViewModel_Factory(
      Provider<SpindleControlManager> spindleControlManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<ExecutionManager> executionManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<ProbeWarningManager> probeWarningManagerProvider) {
    this.spindleControlManagerProvider = spindleControlManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
    this.machineManagerProvider = machineManagerProvider;
    this.probeWarningManagerProvider = probeWarningManagerProvider;
  }

  /**
   * Calls every provider once per call, in the same order as the view model's constructor
   * parameters, and returns a new view model.
   */
  @Override
  public SpindleControlViewModel get() {
    return newInstance(
        spindleControlManagerProvider.get(),
        machineStatusManagerProvider.get(),
        executionManagerProvider.get(),
        machineManagerProvider.get(),
        probeWarningManagerProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; it does not call them, so no manager is
   * created here.
   */
  public static SpindleControlViewModel_Factory create(
      Provider<SpindleControlManager> spindleControlManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<ExecutionManager> executionManagerProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<ProbeWarningManager> probeWarningManagerProvider) {
    return new SpindleControlViewModel_Factory(
        spindleControlManagerProvider,
        machineStatusManagerProvider,
        executionManagerProvider,
        machineManagerProvider,
        probeWarningManagerProvider);
  }

  /**
   * The argument order must match SpindleControlViewModel's constructor exactly, because all five
   * parameters are positional and of distinct types.
   */
  public static SpindleControlViewModel newInstance(
      SpindleControlManager spindleControlManager,
      MachineStatusManager machineStatusManager,
      ExecutionManager executionManager,
      MachineManager machineManager,
      ProbeWarningManager probeWarningManager) {
    return new SpindleControlViewModel(
        spindleControlManager,
        machineStatusManager,
        executionManager,
        machineManager,
        probeWarningManager);
  }
}
