/*
 * Dagger factory for MaterialViewModel that keeps three providers. On each get it resolves them in
 * constructor order (material storage, limits, local settings) and passes the values to
 * newInstance, which builds a new view model.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.entity.system.MaterialStorageSystem;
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
public final class MaterialViewModel_Factory implements Factory<MaterialViewModel> {
  private final Provider<MaterialStorageSystem> materialStorageSystemProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  // Stores the providers only; nothing is resolved until get.
  public MaterialViewModel_Factory(Provider<MaterialStorageSystem> materialStorageSystemProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.materialStorageSystemProvider = materialStorageSystemProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public MaterialViewModel get() {
    // Each call resolves all three providers again and returns a distinct MaterialViewModel.
    return newInstance(materialStorageSystemProvider.get(), applicationLimitsProvider.get(), localSettingsModelProvider.get());
  }

  // Static form of the constructor that adds no checks, so a null provider fails only when get
  // runs.
  public static MaterialViewModel_Factory create(
      Provider<MaterialStorageSystem> materialStorageSystemProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new MaterialViewModel_Factory(materialStorageSystemProvider, applicationLimitsProvider, localSettingsModelProvider);
  }

  // Calls the constructor directly with resolved values; initialize has not yet run on the
  // returned model.
  public static MaterialViewModel newInstance(MaterialStorageSystem materialStorageSystem,
      ApplicationLimits applicationLimits, LocalSettingsModel localSettingsModel) {
    return new MaterialViewModel(materialStorageSystem, applicationLimits, localSettingsModel);
  }
}
