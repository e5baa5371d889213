/*
 * Supplies PowderCoatView instances to the injector. It keeps a provider for each of the view's
 * three constructor dependencies, and each get call resolves all of them and builds the view
 * through newInstance.
 */
package com.brivotia.cnc.curecontrol.view.left.create;

import com.brivotia.cnc.curecontrol.model.EditingModel;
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
public final class PowderCoatView_Factory implements Factory<PowderCoatView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public PowderCoatView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.editingModelProvider = editingModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public PowderCoatView get() {
    // The providers are resolved on every call, so the bindings' scopes decide whether each new
    // view shares its popup manager, editing model and notification center.
    return newInstance(popupManagerProvider.get(), editingModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Static entry point that stores the providers without resolving any of them.
   */
  public static PowderCoatView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new PowderCoatView_Factory(popupManagerProvider, editingModelProvider, notificationCenterProvider);
  }

  /**
   * Builds a view straight from ready dependencies, bypassing the providers; get also relies on
   * this method.
   */
  public static PowderCoatView newInstance(PopupManager popupManager, EditingModel editingModel,
      NotificationCenter notificationCenter) {
    return new PowderCoatView(popupManager, editingModel, notificationCenter);
  }
}
