/*
 * Dagger factory for MainView. get takes a VirtualInputManager and a PopupManager from its
 * providers and hands them to the constructor through newInstance. The empty @ScopeMetadata marks
 * MainView as unscoped, and the factory caches nothing, so every get call builds a new view.
 */
package com.brivotia.cnc.bendcontrol.view;

import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainView_Factory implements Factory<MainView> {
  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public MainView_Factory(Provider<VirtualInputManager> virtualInputManagerProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.virtualInputManagerProvider = virtualInputManagerProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public MainView get() {
    // The providers are resolved on each get call, not when the factory is created, so a
    // provider's own scoping decides whether the dependencies are shared.
    return newInstance(virtualInputManagerProvider.get(), popupManagerProvider.get());
  }

  public static MainView_Factory create(Provider<VirtualInputManager> virtualInputManagerProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new MainView_Factory(virtualInputManagerProvider, popupManagerProvider);
  }

  /**
   * Builds a MainView straight from ready-made dependencies, skipping the providers.
   */
  public static MainView newInstance(VirtualInputManager virtualInputManager,
      PopupManager popupManager) {
    return new MainView(virtualInputManager, popupManager);
  }
}
