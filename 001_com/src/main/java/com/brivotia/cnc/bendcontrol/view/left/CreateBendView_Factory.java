/*
 * Dagger factory for CreateBendView. get pulls a PopupManager, an EditingModel and a
 * NotificationCenter from their providers and passes them to the constructor through newInstance,
 * in that order. The class does not hold on to any instance itself.
 */
package com.brivotia.cnc.bendcontrol.view.left;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

/**
 * The Singleton scope metadata tells Dagger to share one CreateBendView. That sharing happens
 * outside this factory, because get itself constructs a new object on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CreateBendView_Factory implements Factory<CreateBendView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public CreateBendView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.editingModelProvider = editingModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public CreateBendView get() {
    // The providers are resolved on each call, and their order must match the CreateBendView
    // constructor: popupManager, editingModel, notificationCenter.
    return newInstance(popupManagerProvider.get(), editingModelProvider.get(), notificationCenterProvider.get());
  }

  public static CreateBendView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new CreateBendView_Factory(popupManagerProvider, editingModelProvider, notificationCenterProvider);
  }

  /**
   * Builds the view directly from given dependencies, bypassing the providers and any caching tied
   * to the Singleton scope.
   */
  public static CreateBendView newInstance(PopupManager popupManager, EditingModel editingModel,
      NotificationCenter notificationCenter) {
    return new CreateBendView(popupManager, editingModel, notificationCenter);
  }
}
