/*
 * Dagger factory that builds a TransformationView with the PopupManager from its provider, asking
 * the provider again on each get() call.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TransformationView_Factory implements Factory<TransformationView> {
  private final Provider<PopupManager> popupManagerProvider;

  public TransformationView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public TransformationView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static TransformationView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new TransformationView_Factory(popupManagerProvider);
  }

  // Builds the view directly from a given PopupManager; get() goes through here after resolving
  // the provider.
  public static TransformationView newInstance(PopupManager popupManager) {
    return new TransformationView(popupManager);
  }
}
