/*
 * Dagger factory for BackupView that stores providers for PopupManager and VirtualInputManager.
 * Each get pulls one instance of each, popup manager first, and builds a new view through
 * newInstance. create wraps the providers in a new factory, and newInstance can also be called
 * directly with both dependencies.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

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
public final class BackupView_Factory implements Factory<BackupView> {
  // Neither provider is called until get, so both dependencies are resolved per view.
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public BackupView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public BackupView get() {
    return newInstance(popupManagerProvider.get(), virtualInputManagerProvider.get());
  }

  public static BackupView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new BackupView_Factory(popupManagerProvider, virtualInputManagerProvider);
  }

  public static BackupView newInstance(PopupManager popupManager,
      VirtualInputManager virtualInputManager) {
    return new BackupView(popupManager, virtualInputManager);
  }
}
