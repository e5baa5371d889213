/*
 * Supplies the VirtualInputManager that ServicesModule builds from the local settings model and
 * the popup manager. The factory holds only providers and caches nothing, so each get() resolves
 * both dependencies and calls the module again. The singleton scope is only recorded in the
 * annotation.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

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

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ServicesModule_ProvideVirtualInputManagerFactory(ServicesModule module,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.module = module;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public VirtualInputManager get() {
    // Both providers are asked in argument order, local settings first, then the popup manager,
    // before the module builds the manager.
    return provideVirtualInputManager(module, localSettingsModelProvider.get(), popupManagerProvider.get());
  }

  public static ServicesModule_ProvideVirtualInputManagerFactory create(ServicesModule module,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ServicesModule_ProvideVirtualInputManagerFactory(module, localSettingsModelProvider, popupManagerProvider);
  }

  public static VirtualInputManager provideVirtualInputManager(ServicesModule module,
      LocalSettingsModel localSettingsModel, PopupManager popupManager) {
    // A null from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.provideVirtualInputManager(localSettingsModel, popupManager));
  }
}
