/*
 * Dagger factory for MachineConnectionView. Each get() asks the PopupManager provider for an
 * instance and passes it to the view's constructor, and each create() call returns a new factory
 * wrapping the given provider.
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
public final class MachineConnectionView_Factory implements Factory<MachineConnectionView> {
  private final Provider<PopupManager> popupManagerProvider;

  public MachineConnectionView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public MachineConnectionView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static MachineConnectionView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new MachineConnectionView_Factory(popupManagerProvider);
  }

  /**
   * Builds the view straight from a PopupManager that is already resolved, without going through a
   * provider.
   */
  public static MachineConnectionView newInstance(PopupManager popupManager) {
    return new MachineConnectionView(popupManager);
  }
}
