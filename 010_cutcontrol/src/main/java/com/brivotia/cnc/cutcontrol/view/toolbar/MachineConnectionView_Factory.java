/*
 * Builds MachineConnectionView instances for Dagger. get asks the provider for a PopupManager on
 * every call and passes it to the constructor, so each call yields a new view. create wraps a
 * provider in a factory, and newInstance builds a view from a PopupManager without any provider.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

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

  public static MachineConnectionView newInstance(PopupManager popupManager) {
    return new MachineConnectionView(popupManager);
  }
}
