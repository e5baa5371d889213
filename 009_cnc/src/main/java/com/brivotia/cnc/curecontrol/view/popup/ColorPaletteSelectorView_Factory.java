/*
 * Supplies ColorPaletteSelectorView instances to Dagger from two stored providers. get() resolves
 * a NotificationCenter and a PopupManager and hands them to the view's constructor through
 * newInstance. create() builds the factory from the same two providers.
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
public final class ColorPaletteSelectorView_Factory implements Factory<ColorPaletteSelectorView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ColorPaletteSelectorView_Factory(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ColorPaletteSelectorView get() {
    // A new view is built on each call, because both providers are queried every time rather than
    // cached here.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get());
  }

  public static ColorPaletteSelectorView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ColorPaletteSelectorView_Factory(notificationCenterProvider, popupManagerProvider);
  }

  // Keep the parameter order in step with the view's constructor: notification center first, then
  // popup manager.
  public static ColorPaletteSelectorView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager) {
    return new ColorPaletteSelectorView(notificationCenter, popupManager);
  }
}
