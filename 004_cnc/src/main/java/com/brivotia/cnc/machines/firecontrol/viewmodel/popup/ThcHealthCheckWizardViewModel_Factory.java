/*
 * Builds ThcHealthCheckWizardViewModel instances for dependency injection. It keeps one Provider
 * for each of the view model's five constructor arguments. Each get() asks every provider for a
 * value and passes the values, in constructor order, to newInstance, which calls the constructor.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireJoggingService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ThcHealthCheckWizardViewModel_Factory implements Factory<ThcHealthCheckWizardViewModel> {
  // One provider per dependency. They are stored as given and only asked for values inside get().
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<CrossfireJoggingService> joggingServiceProvider;

  private final Provider<CrossfireService> crossfireServiceProvider;

  private final Provider<JogModel> jogModelProvider;

  private final Provider<ThcService> thcServiceProvider;

  public ThcHealthCheckWizardViewModel_Factory(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<CrossfireJoggingService> joggingServiceProvider,
      Provider<CrossfireService> crossfireServiceProvider, Provider<JogModel> jogModelProvider,
      Provider<ThcService> thcServiceProvider) {
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.joggingServiceProvider = joggingServiceProvider;
    this.crossfireServiceProvider = crossfireServiceProvider;
    this.jogModelProvider = jogModelProvider;
    this.thcServiceProvider = thcServiceProvider;
  }

  @Override
  public ThcHealthCheckWizardViewModel get() {
    // The providers are asked on every call, so each view model gets whatever instances its
    // providers return at that moment, shared or new.
    return newInstance(localSettingsModelProvider.get(), joggingServiceProvider.get(), crossfireServiceProvider.get(), jogModelProvider.get(), thcServiceProvider.get());
  }

  // Static factory method that wraps the five providers in a new factory. It is equivalent to
  // calling the constructor directly.
  public static ThcHealthCheckWizardViewModel_Factory create(
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<CrossfireJoggingService> joggingServiceProvider,
      Provider<CrossfireService> crossfireServiceProvider, Provider<JogModel> jogModelProvider,
      Provider<ThcService> thcServiceProvider) {
    return new ThcHealthCheckWizardViewModel_Factory(localSettingsModelProvider, joggingServiceProvider, crossfireServiceProvider, jogModelProvider, thcServiceProvider);
  }

  public static ThcHealthCheckWizardViewModel newInstance(LocalSettingsModel localSettingsModel,
      CrossfireJoggingService joggingService, CrossfireService crossfireService, JogModel jogModel,
      ThcService thcService) {
    // Builds the view model from ready values with no providers. Note that the argument order
    // differs from the field order, because jogModel comes before thcService.
    return new ThcHealthCheckWizardViewModel(localSettingsModel, joggingService, crossfireService, jogModel, thcService);
  }
}
