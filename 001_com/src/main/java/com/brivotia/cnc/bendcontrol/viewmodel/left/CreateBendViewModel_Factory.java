/*
 * Builds CreateBendViewModel instances for Dagger. It holds one Provider for each constructor
 * dependency and resolves them only when get() is called. create() is a static way to build the
 * factory from those providers. get() asks each provider for a value and passes the results to
 * newInstance(), which calls the @Inject constructor directly. Whether a dependency is shared or
 * new depends on the providers passed in, because the factory itself caches nothing.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.entity.system.BendStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.DieStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.PunchStorageSystem;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Each call to get() builds a new view model; the factory never keeps an instance between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateBendViewModel_Factory implements Factory<CreateBendViewModel> {
  /**
   * The provider fields follow the constructor's parameter order. None of them is resolved until
   * get() runs.
   */
  private final Provider<BendStorageSystem> bendStorageSystemProvider;

  private final Provider<BendCalculator> bendCalculatorProvider;

  private final Provider<PunchStorageSystem> punchStorageSystemProvider;

  private final Provider<DieStorageSystem> dieStorageSystemProvider;

  private final Provider<MaterialStorageSystem> materialStorageSystemProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory creates no
   * dependencies.
   */
  public CreateBendViewModel_Factory(Provider<BendStorageSystem> bendStorageSystemProvider,
      Provider<BendCalculator> bendCalculatorProvider,
      Provider<PunchStorageSystem> punchStorageSystemProvider,
      Provider<DieStorageSystem> dieStorageSystemProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider,
      Provider<EditingModel> editingModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider) {
    this.bendStorageSystemProvider = bendStorageSystemProvider;
    this.bendCalculatorProvider = bendCalculatorProvider;
    this.punchStorageSystemProvider = punchStorageSystemProvider;
    this.dieStorageSystemProvider = dieStorageSystemProvider;
    this.materialStorageSystemProvider = materialStorageSystemProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.coordinateSystemNamesModelProvider = coordinateSystemNamesModelProvider;
    this.editingModelProvider = editingModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
  }

  @Override
  public CreateBendViewModel get() {
    // The providers are resolved left to right in constructor order, which matters only if a
    // provider has side effects. The returned object still has its resources field unset and
    // initialize() not yet run. Both must happen before the view model is used, because
    // initialize() reads resources to set the untitled name and the duplicate suffix.
    return newInstance(bendStorageSystemProvider.get(), bendCalculatorProvider.get(), punchStorageSystemProvider.get(), dieStorageSystemProvider.get(), materialStorageSystemProvider.get(), applicationLimitsProvider.get(), coordinateSystemNamesModelProvider.get(), editingModelProvider.get(), machineModelProvider.get(), localSettingsModelProvider.get(), machineJogModelProvider.get());
  }

  /**
   * A static equivalent of the constructor; the providers must be given in the same order.
   */
  public static CreateBendViewModel_Factory create(
      Provider<BendStorageSystem> bendStorageSystemProvider,
      Provider<BendCalculator> bendCalculatorProvider,
      Provider<PunchStorageSystem> punchStorageSystemProvider,
      Provider<DieStorageSystem> dieStorageSystemProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider,
      Provider<EditingModel> editingModelProvider, Provider<MachineModel> machineModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<MachineJogModel> machineJogModelProvider) {
    return new CreateBendViewModel_Factory(bendStorageSystemProvider, bendCalculatorProvider, punchStorageSystemProvider, dieStorageSystemProvider, materialStorageSystemProvider, applicationLimitsProvider, coordinateSystemNamesModelProvider, editingModelProvider, machineModelProvider, localSettingsModelProvider, machineJogModelProvider);
  }

  /**
   * Skips the providers entirely, so callers pass ready-made objects. The eleven parameter types
   * are all different, so passing arguments in the wrong order fails to compile.
   */
  public static CreateBendViewModel newInstance(BendStorageSystem bendStorageSystem,
      BendCalculator bendCalculator, PunchStorageSystem punchStorageSystem,
      DieStorageSystem dieStorageSystem, MaterialStorageSystem materialStorageSystem,
      ApplicationLimits applicationLimits,
      CoordinateSystemNamesModel coordinateSystemNamesModel, EditingModel editingModel,
      MachineModel machineModel, LocalSettingsModel localSettingsModel,
      MachineJogModel machineJogModel) {
    // The constructor wraps the given bend storage in a new EntityEditingManager. Each view model
    // therefore gets its own editing state, even when the storage is shared.
    return new CreateBendViewModel(bendStorageSystem, bendCalculator, punchStorageSystem, dieStorageSystem, materialStorageSystem, applicationLimits, coordinateSystemNamesModel, editingModel, machineModel, localSettingsModel, machineJogModel);
  }
}
