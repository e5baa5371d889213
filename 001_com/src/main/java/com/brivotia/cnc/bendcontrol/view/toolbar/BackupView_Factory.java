/*
 * Dagger factory for BackupView that, on each get call, takes a PopupManager, an EditingModel and
 * a VirtualInputManager from their providers and builds a new view. The static create wraps given
 * providers in a new factory. newInstance skips the providers and builds the view from ready
 * instances, and get itself delegates to it.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackupView_Factory implements Factory<BackupView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<EditingModel> editingModelProvider;

  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public BackupView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.editingModelProvider = editingModelProvider;
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public BackupView get() {
    // The providers are read in the constructor's parameter order; whether the three objects are
    // shared between views depends on how each provider was bound.
    return newInstance(popupManagerProvider.get(), editingModelProvider.get(), virtualInputManagerProvider.get());
  }

  public static BackupView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<EditingModel> editingModelProvider,
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new BackupView_Factory(popupManagerProvider, editingModelProvider, virtualInputManagerProvider);
  }

  public static BackupView newInstance(PopupManager popupManager, EditingModel editingModel,
      VirtualInputManager virtualInputManager) {
    return new BackupView(popupManager, editingModel, virtualInputManager);
  }
}
