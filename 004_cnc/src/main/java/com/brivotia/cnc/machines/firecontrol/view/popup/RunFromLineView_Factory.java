/*
 * Supplies RunFromLineView objects from a single PopupManager provider. get asks the provider for
 * a manager on each call and passes it to newInstance. create wraps a provider in a new factory,
 * and newInstance calls the view constructor directly.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("all")
public final class RunFromLineView_Factory implements Factory<RunFromLineView> {
  private final Provider<PopupManager> popupManagerProvider;

  public RunFromLineView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public RunFromLineView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static RunFromLineView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new RunFromLineView_Factory(popupManagerProvider);
  }

  public static RunFromLineView newInstance(PopupManager popupManager) {
    return new RunFromLineView(popupManager);
  }
}
