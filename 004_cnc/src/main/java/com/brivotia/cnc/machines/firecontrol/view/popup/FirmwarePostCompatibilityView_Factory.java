/*
 * Creates FirmwarePostCompatibilityView objects for the injector: get draws an FxUtils and a
 * PopupManager from the stored providers and passes them in that order to newInstance, which calls
 * the view's constructor.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirmwarePostCompatibilityView_Factory implements Factory<FirmwarePostCompatibilityView> {
  private final Provider<FxUtils> fxUtilsProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public FirmwarePostCompatibilityView_Factory(Provider<FxUtils> fxUtilsProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.fxUtilsProvider = fxUtilsProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  // The providers are read on every call, so each returned view gets whatever instances those
  // providers hand out at that moment.
  @Override
  public FirmwarePostCompatibilityView get() {
    return newInstance(fxUtilsProvider.get(), popupManagerProvider.get());
  }

  public static FirmwarePostCompatibilityView_Factory create(Provider<FxUtils> fxUtilsProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new FirmwarePostCompatibilityView_Factory(fxUtilsProvider, popupManagerProvider);
  }

  // Direct construction path for callers that already hold both dependencies, bypassing the
  // providers.
  public static FirmwarePostCompatibilityView newInstance(FxUtils fxUtils,
      PopupManager popupManager) {
    return new FirmwarePostCompatibilityView(fxUtils, popupManager);
  }
}
