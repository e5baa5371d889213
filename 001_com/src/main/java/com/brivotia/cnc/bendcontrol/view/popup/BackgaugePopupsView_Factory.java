/*
 * Builds BackgaugePopupsView instances for dependency injection by pulling a PopupManager from the
 * supplied provider each time get is called and handing it to the constructor.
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
public final class BackgaugePopupsView_Factory implements Factory<BackgaugePopupsView> {
  private final Provider<PopupManager> popupManagerProvider;

  public BackgaugePopupsView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public BackgaugePopupsView get() {
    // The provider is asked on every call, so each get returns a new view paired with whatever
    // PopupManager the provider yields.
    return newInstance(popupManagerProvider.get());
  }

  public static BackgaugePopupsView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new BackgaugePopupsView_Factory(popupManagerProvider);
  }

  public static BackgaugePopupsView newInstance(PopupManager popupManager) {
    return new BackgaugePopupsView(popupManager);
  }
}
