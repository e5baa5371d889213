/*
 * Dagger Factory for JogPadView: get asks the stored provider for a PopupManager on each call and
 * passes it to the constructor, create wraps a provider in a new factory, and newInstance builds a
 * view directly from a given PopupManager.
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
public final class JogPadView_Factory implements Factory<JogPadView> {
  private final Provider<PopupManager> popupManagerProvider;

  public JogPadView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public JogPadView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static JogPadView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new JogPadView_Factory(popupManagerProvider);
  }

  public static JogPadView newInstance(PopupManager popupManager) {
    return new JogPadView(popupManager);
  }
}
