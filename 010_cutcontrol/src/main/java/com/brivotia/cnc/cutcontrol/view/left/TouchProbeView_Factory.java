/*
 * Supplies TouchProbeView instances to Dagger. The factory keeps two providers; get asks each for
 * its value and passes both to newInstance, which calls the view's injected constructor. create
 * wraps the providers in a factory, and newInstance serves callers that already hold a
 * PopupManager and NotificationCenter.
 */
package com.brivotia.cnc.cutcontrol.view.left;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TouchProbeView_Factory implements Factory<TouchProbeView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public TouchProbeView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public TouchProbeView get() {
    // Each call builds a new view from whatever the two providers return at that moment.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static TouchProbeView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new TouchProbeView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  public static TouchProbeView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new TouchProbeView(popupManager, notificationCenter);
  }
}
