/*
 * Builds CuringView objects for Dagger from three providers held by the factory. get() asks each
 * provider for its value on every call, so each view gets whatever the providers hand out at that
 * moment. newInstance takes ready objects and skips the providers entirely.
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
public final class CuringView_Factory implements Factory<CuringView> {
  /**
   * Providers are stored rather than their values, so dependencies are resolved only when get()
   * runs.
   */
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public CuringView_Factory(
      Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.editingModelProvider = editingModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public CuringView get() {
    return newInstance(
        popupManagerProvider.get(), editingModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Each call returns a new factory wrapping the given providers; nothing here is shared between
   * calls.
   */
  public static CuringView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new CuringView_Factory(
        popupManagerProvider, editingModelProvider, notificationCenterProvider);
  }

  public static CuringView newInstance(
      PopupManager popupManager,
      EditingModel editingModel,
      NotificationCenter notificationCenter) {
    return new CuringView(popupManager, editingModel, notificationCenter);
  }
}
