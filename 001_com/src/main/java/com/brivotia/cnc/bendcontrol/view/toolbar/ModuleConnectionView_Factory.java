/*
 * Builds ModuleConnectionView instances for Dagger. Each get() pulls a PopupManager from the
 * provider and constructs a new view, so callers receive a fresh view on every call.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModuleConnectionView_Factory implements Factory<ModuleConnectionView> {
  /**
   * Queried once per get() call, not at construction.
   */
  private final Provider<PopupManager> popupManagerProvider;

  public ModuleConnectionView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ModuleConnectionView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static ModuleConnectionView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new ModuleConnectionView_Factory(popupManagerProvider);
  }

  /**
   * Lets callers that already hold a PopupManager build the view without a provider.
   */
  public static ModuleConnectionView newInstance(PopupManager popupManager) {
    return new ModuleConnectionView(popupManager);
  }
}
