/*
 * Supplies RunView instances for dependency injection; get asks the provider for a PopupManager
 * and passes it through newInstance, creating a fresh view each time.
 */
package com.brivotia.cnc.curecontrol.view.left.run;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RunView_Factory implements Factory<RunView> {
  private final Provider<PopupManager> popupManagerProvider;

  public RunView_Factory(Provider<PopupManager> popupManagerProvider) {
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public RunView get() {
    return newInstance(popupManagerProvider.get());
  }

  public static RunView_Factory create(Provider<PopupManager> popupManagerProvider) {
    return new RunView_Factory(popupManagerProvider);
  }

  /**
   * Being static, it lets a caller that already holds a PopupManager build a RunView without a
   * factory instance.
   */
  public static RunView newInstance(PopupManager popupManager) {
    return new RunView(popupManager);
  }
}
