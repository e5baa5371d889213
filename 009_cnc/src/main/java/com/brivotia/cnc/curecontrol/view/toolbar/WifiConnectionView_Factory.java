/*
 * Builds WifiConnectionView instances for injection. Each get() call asks the stored provider for
 * a PopupManager and passes it to the view's constructor.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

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
public final class WifiConnectionView_Factory implements Factory<WifiConnectionView> {
  private final Provider<PopupManager> popupManagerProvider;

  public WifiConnectionView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public WifiConnectionView get() {
    return newInstance(popupManagerProvider.get());
  }

  // create only wraps the provider, and newInstance builds a view from a PopupManager the caller
  // already has, without any provider.
  public static WifiConnectionView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new WifiConnectionView_Factory(popupManagerProvider);
  }

  public static WifiConnectionView newInstance(PopupManager popupManager) {
    return new WifiConnectionView(popupManager);
  }
}
