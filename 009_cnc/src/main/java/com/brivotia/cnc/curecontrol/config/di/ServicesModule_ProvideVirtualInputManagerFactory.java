/*
 * Builds a VirtualInputManager through ServicesModule from a LocalSettingsModel and a
 * PopupManager. get() resolves both from their providers and passes them with the module to the
 * static provideVirtualInputManager. Java evaluates arguments left to right, so the settings model
 * is requested before the popup manager. The static method calls the module and rejects a null
 * result, and nothing is cached.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServicesModule_ProvideVirtualInputManagerFactory implements Factory<VirtualInputManager> {
  private final ServicesModule module;

  // Resolved anew on each get(), before the popup manager provider is asked.
  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  // Whatever provider is passed to create or the constructor supplies the PopupManager; this
  // factory does not choose it.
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
    return provideVirtualInputManager(module, localSettingsModelProvider.get(), popupManagerProvider.get());
  }

  public static ServicesModule_ProvideVirtualInputManagerFactory create(ServicesModule module,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ServicesModule_ProvideVirtualInputManagerFactory(module, localSettingsModelProvider, popupManagerProvider);
  }

  // Callable directly with already resolved dependencies; throws NullPointerException if the
  // module returns null.
  public static VirtualInputManager provideVirtualInputManager(ServicesModule instance,
      LocalSettingsModel localSettingsModel, PopupManager popupManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideVirtualInputManager(localSettingsModel, popupManager));
  }
}
