/*
 * Builds ToolSetterView from three providers, one for each constructor dependency. get pulls a
 * value from every provider and passes them to newInstance, which calls the constructor, so each
 * get call constructs a new view. create is the static way to obtain the factory itself.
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
public final class ToolSetterView_Factory implements Factory<ToolSetterView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<ErrorCodeResolver> errorCodeResolverProvider;

  public ToolSetterView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<ErrorCodeResolver> errorCodeResolverProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.errorCodeResolverProvider = errorCodeResolverProvider;
  }

  @Override
  public ToolSetterView get() {
    // Provider order matches the constructor parameters, and each provider is asked again on every
    // call.
    return newInstance(notificationCenterProvider.get(), popupManagerProvider.get(), errorCodeResolverProvider.get());
  }

  public static ToolSetterView_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PopupManager> popupManagerProvider,
      Provider<ErrorCodeResolver> errorCodeResolverProvider) {
    return new ToolSetterView_Factory(notificationCenterProvider, popupManagerProvider, errorCodeResolverProvider);
  }

  /**
   * Builds the view directly from ready dependencies, bypassing the providers.
   */
  public static ToolSetterView newInstance(NotificationCenter notificationCenter,
      PopupManager popupManager, ErrorCodeResolver errorCodeResolver) {
    return new ToolSetterView(notificationCenter, popupManager, errorCodeResolver);
  }
}
