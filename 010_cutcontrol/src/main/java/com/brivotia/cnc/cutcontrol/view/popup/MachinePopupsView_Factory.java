/*
 * Creates MachinePopupsView objects for Dagger from four Providers, one per constructor argument.
 * The providers are stored at construction and asked for values only when get() runs, so
 * dependency lookup waits until a view is needed. create and newInstance are static shortcuts: the
 * first wraps providers in a new factory, the second calls the view constructor directly with
 * ready-made dependencies.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.cutcontrol.util.OperationNameResolver;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachinePopupsView_Factory implements Factory<MachinePopupsView> {
  /**
   * Held as Providers rather than values; nothing is resolved until get() is called.
   */
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<ErrorCodeResolver> errorCodeResolverProvider;

  private final Provider<OperationNameResolver> operationNameResolverProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public MachinePopupsView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<ErrorCodeResolver> errorCodeResolverProvider,
      Provider<OperationNameResolver> operationNameResolverProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.errorCodeResolverProvider = errorCodeResolverProvider;
    this.operationNameResolverProvider = operationNameResolverProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MachinePopupsView get() {
    // Each get() resolves all four providers and builds a new view. Two calls yield two separate
    // instances.
    return newInstance(popupManagerProvider.get(), errorCodeResolverProvider.get(), operationNameResolverProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Equivalent to the constructor, taking the providers in the same order.
   */
  public static MachinePopupsView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<ErrorCodeResolver> errorCodeResolverProvider,
      Provider<OperationNameResolver> operationNameResolverProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new MachinePopupsView_Factory(popupManagerProvider, errorCodeResolverProvider, operationNameResolverProvider, notificationCenterProvider);
  }

  /**
   * Argument order matches the view constructor: popup manager, error-code resolver,
   * operation-name resolver, notification center.
   */
  public static MachinePopupsView newInstance(PopupManager popupManager,
      ErrorCodeResolver errorCodeResolver, OperationNameResolver operationNameResolver,
      NotificationCenter notificationCenter) {
    return new MachinePopupsView(popupManager, errorCodeResolver, operationNameResolver, notificationCenter);
  }
}
