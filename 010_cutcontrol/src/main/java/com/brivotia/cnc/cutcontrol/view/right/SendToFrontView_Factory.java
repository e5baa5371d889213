/*
 * Dagger Factory for SendToFrontView: get asks the stored provider for a PopupManager each time,
 * create wraps a provider in a new factory, and newInstance calls the constructor directly with a
 * given PopupManager.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SendToFrontView_Factory implements Factory<SendToFrontView> {
  private final Provider<PopupManager> popupManagerProvider;

  public SendToFrontView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public SendToFrontView get() {
    // The provider is asked on every call, so whether views share a PopupManager depends on how
    // that provider is bound.
    return newInstance(popupManagerProvider.get());
  }

  public static SendToFrontView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new SendToFrontView_Factory(popupManagerProvider);
  }

  public static SendToFrontView newInstance(PopupManager popupManager) {
    return new SendToFrontView(popupManager);
  }
}
