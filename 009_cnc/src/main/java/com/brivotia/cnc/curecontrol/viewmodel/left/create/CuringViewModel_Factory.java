/*
 * Dagger factory that builds CuringViewModel instances from six providers. The providers are
 * stored at construction, and each get call pulls one value from every provider and passes them to
 * newInstance, which calls the view model's constructor directly. create and newInstance are
 * static entry points that can be used without going through get.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.entity.system.CureControlCalculator;
import com.brivotia.cnc.curecontrol.entity.system.CuringStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.PowderCoatStorageSystem;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CuringViewModel_Factory implements Factory<CuringViewModel> {
  // Held rather than resolved once, so every get call asks each provider again; whether that
  // yields the same storage system or a new one depends on how the provider is bound.
  private final Provider<CuringStorageSystem> curingStorageSystemProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<MaterialStorageSystem> materialStorageSystemProvider;

  private final Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider;

  private final Provider<CureControlCalculator> calculatorProvider;

  // Only stores the providers and calls none of them until get, so building the factory creates no
  // dependencies.
  public CuringViewModel_Factory(Provider<CuringStorageSystem> curingStorageSystemProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider,
      Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider,
      Provider<CureControlCalculator> calculatorProvider) {
    this.curingStorageSystemProvider = curingStorageSystemProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.materialStorageSystemProvider = materialStorageSystemProvider;
    this.powderCoatStorageSystemProvider = powderCoatStorageSystemProvider;
    this.calculatorProvider = calculatorProvider;
  }

  @Override
  public CuringViewModel get() {
    // Argument order must match the CuringViewModel constructor: curing storage, local settings,
    // limits, material storage, powder coat storage, calculator.
    return newInstance(curingStorageSystemProvider.get(), localSettingsModelProvider.get(), applicationLimitsProvider.get(), materialStorageSystemProvider.get(), powderCoatStorageSystemProvider.get(), calculatorProvider.get());
  }

  // Static equivalent of the constructor that adds no checks, so a null provider is noticed only
  // when get calls it.
  public static CuringViewModel_Factory create(
      Provider<CuringStorageSystem> curingStorageSystemProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<MaterialStorageSystem> materialStorageSystemProvider,
      Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider,
      Provider<CureControlCalculator> calculatorProvider) {
    return new CuringViewModel_Factory(curingStorageSystemProvider, localSettingsModelProvider, applicationLimitsProvider, materialStorageSystemProvider, powderCoatStorageSystemProvider, calculatorProvider);
  }

  // Builds a view model from ready values without providers; each call returns a fresh
  // CuringViewModel, and its initialize still has to run before canSave is bound.
  public static CuringViewModel newInstance(CuringStorageSystem curingStorageSystem,
      LocalSettingsModel localSettingsModel, ApplicationLimits applicationLimits,
      MaterialStorageSystem materialStorageSystem, PowderCoatStorageSystem powderCoatStorageSystem,
      CureControlCalculator calculator) {
    return new CuringViewModel(curingStorageSystem, localSettingsModel, applicationLimits, materialStorageSystem, powderCoatStorageSystem, calculator);
  }
}
