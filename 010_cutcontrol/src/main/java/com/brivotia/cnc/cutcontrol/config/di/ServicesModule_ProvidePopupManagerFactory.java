/*
 * Supplies PopupManager by fetching the CutControl application from its provider and passing it to
 * ServicesModule.providePopupManager. The static method serves callers that already have the
 * application. Each call builds a new manager, so sharing one instance depends on the component's
 * singleton scope.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.cutcontrol.CutControl;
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
public final class ServicesModule_ProvidePopupManagerFactory implements Factory<PopupManager> {
  private final ServicesModule module;

  /**
   * Called only inside get(), so the application is requested only when a PopupManager is actually
   * built.
   */
  private final Provider<CutControl> cutControlProvider;

  public ServicesModule_ProvidePopupManagerFactory(ServicesModule module,
      Provider<CutControl> cutControlProvider) {
    this.module = module;
    this.cutControlProvider = cutControlProvider;
  }

  @Override
  public PopupManager get() {
    return providePopupManager(module, cutControlProvider.get());
  }

  public static ServicesModule_ProvidePopupManagerFactory create(ServicesModule module,
      Provider<CutControl> cutControlProvider) {
    return new ServicesModule_ProvidePopupManagerFactory(module, cutControlProvider);
  }

  public static PopupManager providePopupManager(ServicesModule instance, CutControl cutControl) {
    // Throws NullPointerException if the module returns null, so no null popup manager is
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.providePopupManager(cutControl));
  }
}
