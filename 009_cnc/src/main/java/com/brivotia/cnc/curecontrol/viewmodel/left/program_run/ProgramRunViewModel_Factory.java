/*
 * Builds ProgramRunViewModel instances for Dagger from one provider per constructor argument. On
 * each get, it resolves five providers to objects and passes the sixth, a calculator provider,
 * through unchanged as the Provider argument. The static create wraps providers in a factory, and
 * newInstance constructs directly from objects that already exist.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.program_run;

import com.brivotia.cnc.curecontrol.entity.system.CureControlCalculator;
import com.brivotia.cnc.curecontrol.entity.system.CuringStorageSystem;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.execution.TemperatureLoggerModel;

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
public final class ProgramRunViewModel_Factory implements Factory<ProgramRunViewModel> {
  // Providers stay unresolved until get runs, and each get asks them again, so whether the
  // arguments are shared instances depends on the scopes behind these providers.
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<TemperatureLoggerModel> temperatureLoggerModelProvider;

  private final Provider<CuringStorageSystem> curingStorageSystemProvider;

  // Two providers share the CureControlCalculator type: this one is resolved to supply the
  // calculator argument, the next one is handed over as a Provider, and swapping them would still
  // compile.
  private final Provider<CureControlCalculator> calculatorProvider;

  private final Provider<CureControlCalculator> calculatorFactoryProvider;

  public ProgramRunViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<TemperatureLoggerModel> temperatureLoggerModelProvider,
      Provider<CuringStorageSystem> curingStorageSystemProvider,
      Provider<CureControlCalculator> calculatorProvider,
      Provider<CureControlCalculator> calculatorFactoryProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.temperatureLoggerModelProvider = temperatureLoggerModelProvider;
    this.curingStorageSystemProvider = curingStorageSystemProvider;
    this.calculatorProvider = calculatorProvider;
    this.calculatorFactoryProvider = calculatorFactoryProvider;
  }

  @Override
  public ProgramRunViewModel get() {
    // Argument order must match the ProgramRunViewModel constructor exactly, because the types
    // alone do not catch a mix-up between the two calculator providers.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), temperatureLoggerModelProvider.get(), curingStorageSystemProvider.get(), calculatorProvider.get(), calculatorFactoryProvider);
  }

  public static ProgramRunViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<TemperatureLoggerModel> temperatureLoggerModelProvider,
      Provider<CuringStorageSystem> curingStorageSystemProvider,
      Provider<CureControlCalculator> calculatorProvider,
      Provider<CureControlCalculator> calculatorFactoryProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new ProgramRunViewModel_Factory(machineModelProvider, machineStatusModelProvider, temperatureLoggerModelProvider, curingStorageSystemProvider, calculatorProvider, calculatorFactoryProvider);
  }

  public static ProgramRunViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, TemperatureLoggerModel temperatureLoggerModel,
      CuringStorageSystem curingStorageSystem, CureControlCalculator calculator,
      Provider<CureControlCalculator> calculatorProvider) {
    // Skips the providers entirely, so the caller supplies every argument already built.
    return new ProgramRunViewModel(machineModel, machineStatusModel, temperatureLoggerModel, curingStorageSystem, calculator, calculatorProvider);
  }
}
