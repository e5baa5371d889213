/*
 * Supplies InfoView instances to Dagger from a NotificationCenter provider and a PopupManager
 * provider. get() resolves both and builds the view through newInstance. create() constructs the
 * factory.
 */
package com.brivotia.cnc.curecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InfoView_Factory implements Factory<InfoView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public InfoView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public InfoView get() {
    // Each call asks both providers again and returns a new InfoView.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static InfoView_Factory create(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new InfoView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  public static InfoView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new InfoView(notificationCenter, popupManager);
  }
}
