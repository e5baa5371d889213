/*
 * Supplies PopupManager to Dagger by passing a BendControl, taken from its provider, to
 * ServicesModule.providePopupManager. The factory caches nothing: each get() asks the provider for
 * a BendControl first, then calls the module. The singleton scope is only recorded in the
 * annotation.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.BendControl;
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

  private final Provider<BendControl> bendControlProvider;

  public ServicesModule_ProvidePopupManagerFactory(ServicesModule module,
      Provider<BendControl> bendControlProvider) {
    this.module = module;
    this.bendControlProvider = bendControlProvider;
  }

  @Override
  public PopupManager get() {
    // The provider is resolved before the module call, so an exception while building BendControl
    // propagates out of this get().
    return providePopupManager(module, bendControlProvider.get());
  }

  public static ServicesModule_ProvidePopupManagerFactory create(ServicesModule module,
      Provider<BendControl> bendControlProvider) {
    return new ServicesModule_ProvidePopupManagerFactory(module, bendControlProvider);
  }

  public static PopupManager providePopupManager(ServicesModule module, BendControl bendControl) {
    // A null from the module raises NullPointerException instead of being handed on.
    return Preconditions.checkNotNullFromProvides(module.providePopupManager(bendControl));
  }
}
