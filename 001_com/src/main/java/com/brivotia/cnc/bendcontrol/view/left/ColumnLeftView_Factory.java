/*
 * Dagger factory for ColumnLeftView. get resolves a NotificationCenter and an EditingModel from
 * its providers at call time and passes them to the constructor through newInstance. The empty
 * @ScopeMetadata marks the view as unscoped, so every get call returns a new controller.
 */
package com.brivotia.cnc.bendcontrol.view.left;

import com.brivotia.cnc.bendcontrol.model.EditingModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColumnLeftView_Factory implements Factory<ColumnLeftView> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<EditingModel> editingModelProvider;

  public ColumnLeftView_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<EditingModel> editingModelProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.editingModelProvider = editingModelProvider;
  }

  @Override
  public ColumnLeftView get() {
    // The argument order must match the ColumnLeftView constructor: notificationCenter first, then
    // editingModel.
    return newInstance(notificationCenterProvider.get(), editingModelProvider.get());
  }

  public static ColumnLeftView_Factory create(Provider<NotificationCenter> notificationCenterProvider,
      Provider<EditingModel> editingModelProvider) {
    return new ColumnLeftView_Factory(notificationCenterProvider, editingModelProvider);
  }

  /**
   * Constructs the view directly from given dependencies without going through the providers.
   */
  public static ColumnLeftView newInstance(NotificationCenter notificationCenter,
      EditingModel editingModel) {
    return new ColumnLeftView(notificationCenter, editingModel);
  }
}
