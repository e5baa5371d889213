/*
 * Builds MachineSettingsView instances for Dagger from two providers. get asks each provider for a
 * value on every call, PopupManager first and then VirtualInputManager. It passes them to the
 * constructor in that order, so each call yields a new view. create wraps the two providers in a
 * factory, and newInstance builds a view directly from ready instances without any provider.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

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
public final class MachineSettingsView_Factory implements Factory<MachineSettingsView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public MachineSettingsView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public MachineSettingsView get() {
    // Argument order must match the constructor: popup manager first, then virtual input manager.
    return newInstance(popupManagerProvider.get(), virtualInputManagerProvider.get());
  }

  public static MachineSettingsView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new MachineSettingsView_Factory(popupManagerProvider, virtualInputManagerProvider);
  }

  public static MachineSettingsView newInstance(PopupManager popupManager,
      VirtualInputManager virtualInputManager) {
    return new MachineSettingsView(popupManager, virtualInputManager);
  }
}
