/*
 * Supplies RunFromLoopView objects from a single PopupManager provider. get asks the provider for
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
public final class RunFromLoopView_Factory implements Factory<RunFromLoopView> {
  private final Provider<PopupManager> popupManagerProvider;

  public RunFromLoopView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public RunFromLoopView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static RunFromLoopView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new RunFromLoopView_Factory(popupManagerProvider);
  }

  public static RunFromLoopView newInstance(PopupManager popupManager) {
    return new RunFromLoopView(popupManager);
  }
}
