/*
 * Supplies UnitsViewModel instances to Dagger from two providers, one for the NotificationCenter
 * and one for LocalSettingsModel. get() asks each provider for a value on every call and passes
 * both, in that order, through newInstance to the @Inject constructor. create only wraps a pair of
 * providers, while newInstance builds a view model from values that are already resolved.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;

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
public final class UnitsViewModel_Factory implements Factory<UnitsViewModel> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  public UnitsViewModel_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
  }

  @Override
  public UnitsViewModel get() {
    // The view model returned here is not initialized yet; its bindings are set up only once
    // initialize() is called on it.
    return newInstance(notificationCenterProvider.get(), localSettingsModelProvider.get());
  }

  public static UnitsViewModel_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider) {
    return new UnitsViewModel_Factory(notificationCenterProvider, localSettingsModelProvider);
  }

  public static UnitsViewModel newInstance(NotificationCenter notificationCenter,
      LocalSettingsModel localSettingsModel) {
    return new UnitsViewModel(notificationCenter, localSettingsModel);
  }
}
