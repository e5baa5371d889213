/*
 * Builds MaterialViewModel instances from providers for material storage, local settings and
 * application limits, calling them only when get() runs. The parameter order here (storage, then
 * settings, then limits) differs from the die factory and must follow the MaterialViewModel
 * constructor. The returned instance has not run initialize(), so its resources bundle is still
 * unset and canSave is not yet bound.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.system.MaterialStorageSystem;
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
public final class MaterialViewModel_Factory implements Factory<MaterialViewModel> {
  // Holds the MaterialStorageSystem source, which the view model wraps in an EntityEditingManager.
  private final Provider<MaterialStorageSystem> materialStorageModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  public MaterialViewModel_Factory(Provider<MaterialStorageSystem> materialStorageModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    this.materialStorageModelProvider = materialStorageModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
  }

  @Override
  public MaterialViewModel get() {
    // Each call resolves all three providers and yields a new MaterialViewModel.
    return newInstance(materialStorageModelProvider.get(), localSettingsModelProvider.get(), applicationLimitsProvider.get());
  }

  public static MaterialViewModel_Factory create(
      Provider<MaterialStorageSystem> materialStorageModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    return new MaterialViewModel_Factory(materialStorageModelProvider, localSettingsModelProvider, applicationLimitsProvider);
  }

  public static MaterialViewModel newInstance(MaterialStorageSystem materialStorageModel,
      LocalSettingsModel localSettingsModel, ApplicationLimits applicationLimits) {
    return new MaterialViewModel(materialStorageModel, localSettingsModel, applicationLimits);
  }
}
