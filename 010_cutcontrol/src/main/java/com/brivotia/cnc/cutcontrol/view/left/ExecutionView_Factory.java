/*
 * Builds ExecutionView instances for Dagger from three providers, one each for the notification
 * center, error code resolver and popup manager. create wraps the providers in a new factory; get
 * pulls a value from each provider and passes them to newInstance, which calls the injecting
 * constructor.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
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
public final class ExecutionView_Factory implements Factory<ExecutionView> {
  // Providers are stored rather than their values, so each get call asks them again and receives
  // whatever instance they supply at that moment.
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<ErrorCodeResolver> errorCodeResolverProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public ExecutionView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<ErrorCodeResolver> errorCodeResolverProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.errorCodeResolverProvider = errorCodeResolverProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ExecutionView get() {
    return newInstance(notificationCenterProvider.get(), errorCodeResolverProvider.get(), popupManagerProvider.get());
  }

  public static ExecutionView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ErrorCodeResolver> errorCodeResolverProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new ExecutionView_Factory(notificationCenterProvider, errorCodeResolverProvider, popupManagerProvider);
  }

  // Takes ready values instead of providers, so a caller that already holds the dependencies can
  // build the view directly; argument order matches the constructor.
  public static ExecutionView newInstance(NotificationCenter notificationCenter,
      ErrorCodeResolver errorCodeResolver, PopupManager popupManager) {
    return new ExecutionView(notificationCenter, errorCodeResolver, popupManager);
  }
}
