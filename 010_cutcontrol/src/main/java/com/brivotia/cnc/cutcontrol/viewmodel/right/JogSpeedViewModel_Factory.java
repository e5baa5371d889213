/*
 * Builds JogSpeedViewModel instances for dependency injection, pairing a JogManager provider with
 * a LocalSettingsManager provider. get resolves both providers on every call and constructs a
 * fresh view model. create wraps the given providers in a new factory, and newInstance skips
 * providers entirely when the managers are already at hand.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JogSpeedViewModel_Factory implements Factory<JogSpeedViewModel> {
  private final Provider<JogManager> jogManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  public JogSpeedViewModel_Factory(Provider<JogManager> jogManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.jogManagerProvider = jogManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public JogSpeedViewModel get() {
    // Providers are resolved jog manager first, then settings manager, matching the constructor's
    // parameter order.
    return newInstance(jogManagerProvider.get(), localSettingsManagerProvider.get());
  }

  public static JogSpeedViewModel_Factory create(Provider<JogManager> jogManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new JogSpeedViewModel_Factory(jogManagerProvider, localSettingsManagerProvider);
  }

  public static JogSpeedViewModel newInstance(JogManager jogManager,
      LocalSettingsManager localSettingsManager) {
    return new JogSpeedViewModel(jogManager, localSettingsManager);
  }
}
