/*
 * Supplies ManualModeStateViewModel instances. On each get() call it resolves its single
 * ManualModeStateModel provider and hands the model to newInstance, which calls the view model's
 * injected constructor.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;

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
public final class ManualModeStateViewModel_Factory implements Factory<ManualModeStateViewModel> {
  // Kept unresolved, so the model is fetched only when get() is called.
  private final Provider<ManualModeStateModel> manualModeStateModelProvider;

  public ManualModeStateViewModel_Factory(
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    this.manualModeStateModelProvider = manualModeStateModelProvider;
  }

  @Override
  public ManualModeStateViewModel get() {
    return newInstance(manualModeStateModelProvider.get());
  }

  public static ManualModeStateViewModel_Factory create(
      Provider<ManualModeStateModel> manualModeStateModelProvider) {
    return new ManualModeStateViewModel_Factory(manualModeStateModelProvider);
  }

  // Builds the view model from a model the caller already holds, without going through the
  // provider.
  public static ManualModeStateViewModel newInstance(ManualModeStateModel manualModeStateModel) {
    return new ManualModeStateViewModel(manualModeStateModel);
  }
}
