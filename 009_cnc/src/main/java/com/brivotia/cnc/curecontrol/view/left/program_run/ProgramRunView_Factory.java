/*
 * Builds ProgramRunView instances for dependency injection: each get call takes a PopupManager
 * from the provider and passes it to the constructor through newInstance, so every call yields a
 * new view.
 */
package com.brivotia.cnc.curecontrol.view.left.program_run;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProgramRunView_Factory implements Factory<ProgramRunView> {
  private final Provider<PopupManager> popupManagerProvider;

  public ProgramRunView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public ProgramRunView get() {
    // The provider is asked on every call, so whether views share a PopupManager depends on how
    // that provider is scoped.
    return newInstance(popupManagerProvider.get());
  }

  public static ProgramRunView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new ProgramRunView_Factory(popupManagerProvider);
  }

  public static ProgramRunView newInstance(PopupManager popupManager) {
    return new ProgramRunView(popupManager);
  }
}
