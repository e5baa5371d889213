/*
 * Builds WifiConnectionView instances for Dagger. Each get() pulls a PopupManager from the
 * provider and constructs a new view, so every call gives a separate instance.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WifiConnectionView_Factory implements Factory<WifiConnectionView> {
  /**
   * Read only when get() runs, never in the constructor.
   */
  private final Provider<PopupManager> popupManagerProvider;

  public WifiConnectionView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public WifiConnectionView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static WifiConnectionView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new WifiConnectionView_Factory(popupManagerProvider);
  }

  /**
   * Lets callers with a ready PopupManager build the view without a provider.
   */
  public static WifiConnectionView newInstance(PopupManager popupManager) {
    return new WifiConnectionView(popupManager);
  }
}
