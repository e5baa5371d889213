/*
 * Dagger factory for StatisticsView. It keeps one provider for each of the view's two
 * dependencies, asks both for a value on every get() and passes them to the constructor. Unlike
 * the factory for a view without dependencies, create() returns a new factory on each call.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class StatisticsView_Factory implements Factory<StatisticsView> {
  private final Provider<FxUtils> fxUtilsProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public StatisticsView_Factory(Provider<FxUtils> fxUtilsProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.fxUtilsProvider = fxUtilsProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public StatisticsView get() {
    return newInstance(fxUtilsProvider.get(), popupManagerProvider.get());
  }

  public static StatisticsView_Factory create(Provider<FxUtils> fxUtilsProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new StatisticsView_Factory(fxUtilsProvider, popupManagerProvider);
  }

  /**
   * Builds a view from instances the caller already holds, without going through the providers.
   */
  public static StatisticsView newInstance(FxUtils fxUtils, PopupManager popupManager) {
    return new StatisticsView(fxUtils, popupManager);
  }
}
