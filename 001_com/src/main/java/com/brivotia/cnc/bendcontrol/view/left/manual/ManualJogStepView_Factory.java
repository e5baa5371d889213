/*
 * Dagger Factory for ManualJogStepView. It holds providers for the popup manager and the
 * notification center, and on each get it asks both for an instance and passes them to the view's
 * injectable constructor. The static create and newInstance methods let callers build the factory,
 * or a view, from ready objects without an existing factory.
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
public final class ManualJogStepView_Factory implements Factory<ManualJogStepView> {
  /**
   * Both providers are queried on every get call. Whether different views share these dependencies
   * therefore depends on how the providers are scoped.
   */
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ManualJogStepView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public ManualJogStepView get() {
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static ManualJogStepView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new ManualJogStepView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static ManualJogStepView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new ManualJogStepView(popupManager, notificationCenter);
  }
}
