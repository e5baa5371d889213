/*
 * Creates DwellTimerView instances for dependency injection by taking a PopupManager from its
 * provider on each get call and passing it to the view constructor. create and newInstance are
 * static shortcuts for building the factory and the view.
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
public final class DwellTimerView_Factory implements Factory<DwellTimerView> {
  private final Provider<PopupManager> popupManagerProvider;

  public DwellTimerView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public DwellTimerView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static DwellTimerView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new DwellTimerView_Factory(popupManagerProvider);
  }

  public static DwellTimerView newInstance(PopupManager popupManager) {
    return new DwellTimerView(popupManager);
  }
}
