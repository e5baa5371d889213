/*
 * Builds ThcErrorViewModel instances for dependency injection by holding one Provider for each
 * constructor argument. Each get() asks every provider for a value and hands the three values to
 * the constructor through newInstance.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ThcErrorViewModel_Factory implements Factory<ThcErrorViewModel> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<ThcModel> thcModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public ThcErrorViewModel_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<ThcModel> thcModelProvider, Provider<ExecutionModel> executionModelProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.thcModelProvider = thcModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public ThcErrorViewModel get() {
    // Providers are asked in constructor-argument order on every call, so a provider that returns
    // new objects gives each view model its own dependencies.
    return newInstance(notificationCenterProvider.get(), thcModelProvider.get(), executionModelProvider.get());
  }

  public static ThcErrorViewModel_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ThcModel> thcModelProvider, Provider<ExecutionModel> executionModelProvider) {
    return new ThcErrorViewModel_Factory(notificationCenterProvider, thcModelProvider, executionModelProvider);
  }

  // Static entry point that builds the view model straight from ready values, with no providers
  // involved.
  public static ThcErrorViewModel newInstance(NotificationCenter notificationCenter,
      ThcModel thcModel, ExecutionModel executionModel) {
    return new ThcErrorViewModel(notificationCenter, thcModel, executionModel);
  }
}
