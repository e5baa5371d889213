/*
 * Builds RunViewModel instances from injection providers, one per constructor argument. create
 * only stores the providers. Each get call resolves nine of them and passes the tenth to
 * newInstance still unresolved, and newInstance calls the RunViewModel constructor. The two
 * BendCalculator providers play different roles: one yields the calculator that the view model
 * binds to the selected bend, and the view model keeps the other so it can request a calculator
 * for each bend it checks before adding it.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.entity.system.BendStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.ProgramStorageSystem;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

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
public final class RunViewModel_Factory implements Factory<RunViewModel> {
  private final Provider<ProgramStorageSystem> storageSystemProvider;

  private final Provider<BendStorageSystem> bendStorageSystemProvider;

  // Resolved once per get into the calculator whose bend property initialize binds to the
  // execution model's selected bend.
  private final Provider<BendCalculator> bendCalculatorProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<BendProgramModel> bendProgramModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  // Kept as a Provider, because RunViewModel calls get on it inside every travel-limit, tonnage
  // and final-position check and in getOverriddenFinalBendPositionRange, setting the checked bend
  // on whatever calculator it receives.
  private final Provider<BendCalculator> bendCalculatorSourceProvider;

  public RunViewModel_Factory(Provider<ProgramStorageSystem> storageSystemProvider,
      Provider<BendStorageSystem> bendStorageSystemProvider,
      Provider<BendCalculator> bendCalculatorProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BendCalculator> bendCalculatorSourceProvider) {
    this.storageSystemProvider = storageSystemProvider;
    this.bendStorageSystemProvider = bendStorageSystemProvider;
    this.bendCalculatorProvider = bendCalculatorProvider;
    this.editingModelProvider = editingModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.bendProgramModelProvider = bendProgramModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.bendCalculatorSourceProvider = bendCalculatorSourceProvider;
  }

  @Override
  public RunViewModel get() {
    // Argument order mirrors the RunViewModel constructor. Both calculator arguments share a type,
    // so swapping them would still compile but would bind the wrong calculator to the selected
    // bend.
    return newInstance(storageSystemProvider.get(), bendStorageSystemProvider.get(), bendCalculatorProvider.get(), editingModelProvider.get(), executionModelProvider.get(), bendProgramModelProvider.get(), machineModelProvider.get(), applicationLimitsProvider.get(), localSettingsModelProvider.get(), bendCalculatorSourceProvider);
  }

  // No provider is queried here; resolution happens only when get is called.
  public static RunViewModel_Factory create(
      Provider<ProgramStorageSystem> storageSystemProvider,
      Provider<BendStorageSystem> bendStorageSystemProvider,
      Provider<BendCalculator> bendCalculatorProvider, Provider<EditingModel> editingModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BendCalculator> bendCalculatorSourceProvider) {
    return new RunViewModel_Factory(storageSystemProvider, bendStorageSystemProvider, bendCalculatorProvider, editingModelProvider, executionModelProvider, bendProgramModelProvider, machineModelProvider, applicationLimitsProvider, localSettingsModelProvider, bendCalculatorSourceProvider);
  }

  // The constructor only stores references and builds the editing manager. Bindings, the save rule
  // and the add-bend handler are set up later in initialize, which reads the injected resource
  // bundle, so a view model from here is not ready for use until initialize has run.
  public static RunViewModel newInstance(ProgramStorageSystem storageSystem,
      BendStorageSystem bendStorageSystem, BendCalculator bendCalculator, EditingModel editingModel,
      ExecutionModel executionModel, BendProgramModel bendProgramModel, MachineModel machineModel,
      ApplicationLimits applicationLimits, LocalSettingsModel localSettingsModel,
      Provider<BendCalculator> bendCalculatorProvider) {
    // Each call constructs a separate RunViewModel, even when the providers hand back shared
    // dependencies.
    return new RunViewModel(storageSystem, bendStorageSystem, bendCalculator, editingModel, executionModel, bendProgramModel, machineModel, applicationLimits, localSettingsModel, bendCalculatorProvider);
  }
}
