/*
 * Builds BendRecycler instances from five providers. get() resolves the resource bundle, names
 * model, limits and machine model on each call, but passes the BendCalculator provider through
 * unresolved, so the recycler can request calculators later as it creates cells. create() wraps
 * the providers in a factory, and newInstance() calls the constructor directly with values already
 * in hand. Nothing here caches the result, so each get() call returns a new recycler.
 */
package com.brivotia.cnc.bendcontrol.controls;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.ResourceBundle;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BendRecycler_Factory implements Factory<BendRecycler> {
  private final Provider<ResourceBundle> resourcesProvider;

  private final Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<BendCalculator> bendCalculatorProvider;

  private final Provider<MachineModel> machineModelProvider;

  public BendRecycler_Factory(Provider<ResourceBundle> resourcesProvider,
      Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<BendCalculator> bendCalculatorProvider,
      Provider<MachineModel> machineModelProvider) {
    this.resourcesProvider = resourcesProvider;
    this.coordinateSystemNamesModelProvider = coordinateSystemNamesModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.bendCalculatorProvider = bendCalculatorProvider;
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public BendRecycler get() {
    // The calculator provider is passed as-is rather than through get(), matching the
    // constructor's Provider<BendCalculator> parameter.
    return newInstance(resourcesProvider.get(), coordinateSystemNamesModelProvider.get(), applicationLimitsProvider.get(), bendCalculatorProvider, machineModelProvider.get());
  }

  public static BendRecycler_Factory create(Provider<ResourceBundle> resourcesProvider,
      Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<BendCalculator> bendCalculatorProvider,
      Provider<MachineModel> machineModelProvider) {
    return new BendRecycler_Factory(resourcesProvider, coordinateSystemNamesModelProvider, applicationLimitsProvider, bendCalculatorProvider, machineModelProvider);
  }

  public static BendRecycler newInstance(ResourceBundle resources,
      CoordinateSystemNamesModel coordinateSystemNamesModel, ApplicationLimits applicationLimits,
      Provider<BendCalculator> bendCalculatorProvider, MachineModel machineModel) {
    return new BendRecycler(resources, coordinateSystemNamesModel, applicationLimits, bendCalculatorProvider, machineModel);
  }
}
