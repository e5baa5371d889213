/*
 * Dagger Factory for PunchView. It holds one provider for each constructor dependency: popup
 * manager, editing model and notification center. On each get it pulls fresh values from the
 * providers and passes them to newInstance, which calls the constructor directly. create only
 * wraps the three providers.
 */
package com.brivotia.cnc.bendcontrol.view.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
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
public final class PunchView_Factory implements Factory<PunchView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public PunchView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.editingModelProvider = editingModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public PunchView get() {
    // Each call asks every provider again and returns a new view. Whether the dependencies
    // themselves are shared depends on how the providers are bound.
    return newInstance(popupManagerProvider.get(), editingModelProvider.get(), notificationCenterProvider.get());
  }

  public static PunchView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new PunchView_Factory(popupManagerProvider, editingModelProvider, notificationCenterProvider);
  }

  public static PunchView newInstance(PopupManager popupManager, EditingModel editingModel,
      NotificationCenter notificationCenter) {
    return new PunchView(popupManager, editingModel, notificationCenter);
  }
}
