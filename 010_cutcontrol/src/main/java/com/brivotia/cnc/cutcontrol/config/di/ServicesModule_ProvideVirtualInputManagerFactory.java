/*
 * Supplies VirtualInputManager by fetching a LocalSettingsManager and a PopupManager from their
 * providers and passing both to ServicesModule.provideVirtualInputManager. That method binds the
 * manager's mode to the local setting. Each call builds and binds a new manager, so the
 * component's singleton scope is what keeps exactly one bound instance.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideVirtualInputManagerFactory implements Factory<VirtualInputManager> {
  private final ServicesModule module;

  /**
   * Both providers are stored and called only in get(), so neither dependency is built until a
   * VirtualInputManager is requested.
   */
  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ServicesModule_ProvideVirtualInputManagerFactory(ServicesModule module,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.module = module;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public VirtualInputManager get() {
    // The settings manager is fetched before the popup manager. If the PopupManager has not been
    // created yet, calling its provider here creates it.
    return provideVirtualInputManager(module, localSettingsManagerProvider.get(), popupManagerProvider.get());
  }

  public static ServicesModule_ProvideVirtualInputManagerFactory create(ServicesModule module,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ServicesModule_ProvideVirtualInputManagerFactory(module, localSettingsManagerProvider, popupManagerProvider);
  }

  public static VirtualInputManager provideVirtualInputManager(ServicesModule instance,
      LocalSettingsManager localSettingsManager, PopupManager popupManager) {
    // Throws NullPointerException if the module method returns null, so a null virtual input
    // manager is never injected.
    return Preconditions.checkNotNullFromProvides(instance.provideVirtualInputManager(localSettingsManager, popupManager));
  }
}
