/*
 * Supplies PriorityModeViewModel instances to Dagger. The two providers are stored at
 * construction; each get call pulls a service and a settings model from them and hands both to the
 * view model's constructor through newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.services.api.PriorityModeService;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PriorityModeViewModel_Factory implements Factory<PriorityModeViewModel> {
  private final Provider<PriorityModeService> priorityModeServiceProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public PriorityModeViewModel_Factory(Provider<PriorityModeService> priorityModeServiceProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.priorityModeServiceProvider = priorityModeServiceProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public PriorityModeViewModel get() {
    // Both providers are queried on every call, so whether dependencies are shared depends on the
    // bindings behind them, not on this factory.
    return newInstance(priorityModeServiceProvider.get(), localSettingsModelProvider.get());
  }

  public static PriorityModeViewModel_Factory create(
      Provider<PriorityModeService> priorityModeServiceProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new PriorityModeViewModel_Factory(priorityModeServiceProvider, localSettingsModelProvider);
  }

  // Builds the view model directly from dependencies the caller already holds, bypassing the
  // providers; get delegates here so construction stays in one place.
  public static PriorityModeViewModel newInstance(PriorityModeService priorityModeService,
      LocalSettingsModel localSettingsModel) {
    return new PriorityModeViewModel(priorityModeService, localSettingsModel);
  }
}
