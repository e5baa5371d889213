/*
 * Supplies MachinePopupsView instances for injection, giving each one the PopupManager from its
 * provider. create only stores the provider, and get() builds a new view on every call.
 */
package com.brivotia.cnc.curecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachinePopupsView_Factory implements Factory<MachinePopupsView> {
  private final Provider<PopupManager> popupManagerProvider;

  public MachinePopupsView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public MachinePopupsView get() {
    // The provider is read on each call, so the view receives whatever PopupManager the provider
    // returns at that moment.
    return newInstance(popupManagerProvider.get());
  }

  public static MachinePopupsView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new MachinePopupsView_Factory(popupManagerProvider);
  }

  public static MachinePopupsView newInstance(PopupManager popupManager) {
    return new MachinePopupsView(popupManager);
  }
}
