/*
 * Produces IdleHydraulicShutdownView instances for dependency injection: get resolves a
 * PopupManager from the stored provider and passes it to newInstance, which calls the view
 * constructor.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class IdleHydraulicShutdownView_Factory implements Factory<IdleHydraulicShutdownView> {
  private final Provider<PopupManager> popupManagerProvider;

  public IdleHydraulicShutdownView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public IdleHydraulicShutdownView get() {
    return newInstance(popupManagerProvider.get());
  }

  /**
   * Wraps the given provider in a new factory; nothing is resolved until get is called.
   */
  public static IdleHydraulicShutdownView_Factory create(
      Provider<PopupManager> popupManagerProvider) {
    return new IdleHydraulicShutdownView_Factory(popupManagerProvider);
  }

  public static IdleHydraulicShutdownView newInstance(PopupManager popupManager) {
    return new IdleHydraulicShutdownView(popupManager);
  }
}
