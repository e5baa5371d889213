/*
 * Builds DieView instances for dependency injection. It keeps one provider per constructor
 * dependency, and on each get it takes a value from each provider and passes all three to the
 * DieView constructor.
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
public final class DieView_Factory implements Factory<DieView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public DieView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.editingModelProvider = editingModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  /**
   * Each call asks the providers again and returns a new view, so whether dependencies are shared
   * depends on how those providers are bound.
   */
  @Override
  public DieView get() {
    return newInstance(popupManagerProvider.get(), editingModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Static entry point equal to calling the constructor.
   */
  public static DieView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new DieView_Factory(popupManagerProvider, editingModelProvider, notificationCenterProvider);
  }

  /**
   * Builds a view directly from ready values without the providers; get also goes through here.
   */
  public static DieView newInstance(PopupManager popupManager, EditingModel editingModel,
      NotificationCenter notificationCenter) {
    return new DieView(popupManager, editingModel, notificationCenter);
  }
}
