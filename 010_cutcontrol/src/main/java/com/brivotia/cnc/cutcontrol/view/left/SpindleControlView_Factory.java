/*
 * Builds SpindleControlView instances from two providers; unlike the no-argument view factories,
 * create() returns a new factory each call, and each get() asks both providers again before
 * calling the constructor.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SpindleControlView_Factory implements Factory<SpindleControlView> {
  // Queried on every get(), so each view receives whatever instance the provider hands out at that
  // moment, shared or new.
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public SpindleControlView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public SpindleControlView get() {
    return newInstance(popupManagerProvider.get(), virtualInputManagerProvider.get());
  }

  public static SpindleControlView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new SpindleControlView_Factory(popupManagerProvider, virtualInputManagerProvider);
  }

  // Bypasses the providers and passes the given managers straight to the constructor.
  public static SpindleControlView newInstance(PopupManager popupManager,
      VirtualInputManager virtualInputManager) {
    return new SpindleControlView(popupManager, virtualInputManager);
  }
}
