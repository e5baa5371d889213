/*
 * Builds RunProgramView instances for dependency injection by pulling a PopupManager and a
 * NotificationCenter from their providers and passing them to the view's constructor. The create
 * method wraps given providers in a factory, and newInstance builds a view from ready instances.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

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
public final class RunProgramView_Factory implements Factory<RunProgramView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public RunProgramView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public RunProgramView get() {
    // Each get call asks both providers again and returns a new view, so whether the dependencies
    // are shared depends on how the providers are bound.
    return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
  }

  public static RunProgramView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new RunProgramView_Factory(popupManagerProvider, notificationCenterProvider);
  }

  /**
   * Builds a view directly from supplied dependencies, with no provider lookup.
   */
  public static RunProgramView newInstance(PopupManager popupManager,
      NotificationCenter notificationCenter) {
    return new RunProgramView(popupManager, notificationCenter);
  }
}
