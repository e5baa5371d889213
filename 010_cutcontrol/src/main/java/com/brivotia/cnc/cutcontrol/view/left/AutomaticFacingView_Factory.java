/*
 * Builds the facing view for Dagger from providers for the popup manager and the virtual input
 * manager; on each get it asks both providers for an instance and passes them to the view's
 * constructor. create wraps given providers in a factory, and newInstance calls the constructor
 * directly with ready values.
 */
package com.brivotia.cnc.cutcontrol.view.left;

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
public final class AutomaticFacingView_Factory implements Factory<AutomaticFacingView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public AutomaticFacingView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  /**
   * Each call builds a new view; whether the managers are shared depends on what the providers
   * return.
   */
  @Override
  public AutomaticFacingView get() {
    return newInstance(popupManagerProvider.get(), virtualInputManagerProvider.get());
  }

  public static AutomaticFacingView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new AutomaticFacingView_Factory(popupManagerProvider, virtualInputManagerProvider);
  }

  public static AutomaticFacingView newInstance(PopupManager popupManager,
      VirtualInputManager virtualInputManager) {
    return new AutomaticFacingView(popupManager, virtualInputManager);
  }
}
