/*
 * Supplies a VirtualInputManager by fetching a LocalSettingsModel and a PopupManager from their
 * providers and passing both to the ProvidedServices module's provideVirtualInputManager method.
 * Each get() asks both providers again and calls the module again, so any reuse of one instance
 * depends on those providers or on scoping outside this class. A null result from the module is
 * rejected with an exception rather than returned.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ProvidedServices_ProvideVirtualInputManagerFactory implements Factory<VirtualInputManager> {
  private final ProvidedServices module;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ProvidedServices_ProvideVirtualInputManagerFactory(ProvidedServices module,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.module = module;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public VirtualInputManager get() {
    // Dependencies are resolved at call time rather than at construction, so the providers can be
    // supplied before their targets are built.
    return provideVirtualInputManager(module, localSettingsModelProvider.get(), popupManagerProvider.get());
  }

  public static ProvidedServices_ProvideVirtualInputManagerFactory create(ProvidedServices module,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ProvidedServices_ProvideVirtualInputManagerFactory(module, localSettingsModelProvider, popupManagerProvider);
  }

  /**
   * Static, so a caller holding resolved dependencies can use the module method without a factory
   * instance; the null check covers both paths.
   */
  public static VirtualInputManager provideVirtualInputManager(ProvidedServices instance,
      LocalSettingsModel localSettingsModel, PopupManager popupManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideVirtualInputManager(localSettingsModel, popupManager));
  }
}
