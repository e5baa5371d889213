/*
 * Dependency-injection factory for MainView: it holds one provider per constructor argument and
 * asks each for a value every time get builds a view.
 */
package com.brivotia.cnc.curecontrol.view;

import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainView_Factory implements Factory<MainView> {
  // The providers are kept rather than their values, so each get may receive new instances if a
  // provider returns new ones.
  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public MainView_Factory(Provider<VirtualInputManager> virtualInputManagerProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.virtualInputManagerProvider = virtualInputManagerProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  // Builds a new MainView on every call; the providers are queried in constructor order.
  @Override
  public MainView get() {
    return newInstance(virtualInputManagerProvider.get(), localSettingsModelProvider.get(), popupManagerProvider.get());
  }

  // Static entry point for wiring the factory; it only stores the providers and resolves none of
  // them.
  public static MainView_Factory create(
      Provider<VirtualInputManager> virtualInputManagerProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new MainView_Factory(virtualInputManagerProvider, localSettingsModelProvider, popupManagerProvider);
  }

  // Direct construction path that skips the providers, for callers that already hold the three
  // dependencies.
  public static MainView newInstance(VirtualInputManager virtualInputManager,
      LocalSettingsModel localSettingsModel, PopupManager popupManager) {
    return new MainView(virtualInputManager, localSettingsModel, popupManager);
  }
}
