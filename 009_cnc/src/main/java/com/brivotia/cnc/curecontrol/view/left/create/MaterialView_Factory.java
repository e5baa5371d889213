/*
 * Builds MaterialView instances for dependency injection by holding one provider for each
 * constructor dependency. Each get call asks all three providers for a value and hands them to the
 * MaterialView constructor through newInstance.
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
public final class MaterialView_Factory implements Factory<MaterialView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public MaterialView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.editingModelProvider = editingModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public MaterialView get() {
    // The providers are queried on every call, not when the factory is built, so the scope of each
    // binding decides whether a view gets a shared or a fresh dependency.
    return newInstance(popupManagerProvider.get(), editingModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Only stores the providers; none of them is called until get runs.
   */
  public static MaterialView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new MaterialView_Factory(popupManagerProvider, editingModelProvider, notificationCenterProvider);
  }

  /**
   * Bypasses the providers, so callers that already hold the three dependencies can build a view
   * directly.
   */
  public static MaterialView newInstance(PopupManager popupManager, EditingModel editingModel,
      NotificationCenter notificationCenter) {
    return new MaterialView(popupManager, editingModel, notificationCenter);
  }
}
