/*
 * Builds MachineHomingView objects from a PopupManager provider. get asks the provider for a
 * PopupManager and passes it to the view's constructor. Unlike the no-argument view factories,
 * create makes a new factory on every call instead of returning a shared one.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineHomingView_Factory implements Factory<MachineHomingView> {
  /**
   * Kept as a provider, so the PopupManager is looked up on each get rather than once at factory
   * construction.
   */
  private final Provider<PopupManager> popupManagerProvider;

  public MachineHomingView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public MachineHomingView get() {
    // Each call builds a new view, with whatever PopupManager the provider returns at that moment.
    return newInstance(popupManagerProvider.get());
  }

  public static MachineHomingView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new MachineHomingView_Factory(popupManagerProvider);
  }

  /**
   * Lets callers build the view directly from a PopupManager they already hold, without going
   * through a provider.
   */
  public static MachineHomingView newInstance(PopupManager popupManager) {
    return new MachineHomingView(popupManager);
  }
}
