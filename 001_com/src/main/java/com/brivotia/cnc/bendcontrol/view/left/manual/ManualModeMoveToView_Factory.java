/*
 * Dagger Factory for ManualModeMoveToView. On each get it resolves a popup manager and a
 * notification center from its providers and passes them to the view's constructor, so every call
 * yields a new view. create builds a factory from providers, and newInstance builds a view from
 * ready objects.
 */
package com.brivotia.cnc.bendcontrol.view.left.manual;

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
public final class ManualModeMoveToView_Factory implements Factory<ManualModeMoveToView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ManualModeMoveToView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  /**
   * The providers are asked afresh on every call. Whether the two dependencies are shared between
   * views depends on how those providers are scoped.
   */
  @Override
  public ManualModeMoveToView get() {
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ManualModeMoveToView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ManualModeMoveToView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static ManualModeMoveToView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ManualModeMoveToView(popupManager, notificationCenter);
  }
}
