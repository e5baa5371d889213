/*
 * Builds JogModeViewModel objects for Dagger: get() asks the jog manager provider and the local
 * settings provider for instances and passes them to newInstance, which calls the constructor.
 * create() wraps the two providers into a factory.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for JogModeViewModel. Unscoped: every get() builds a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JogModeViewModel_Factory implements Factory<JogModeViewModel> {
  private final Provider<JogManager> jogManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  public JogModeViewModel_Factory(Provider<JogManager> jogManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.jogManagerProvider = jogManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public JogModeViewModel get() {
    // Arguments follow the constructor's order; the two types differ, so swapping them would not
    // compile.
    return newInstance(jogManagerProvider.get(), localSettingsManagerProvider.get());
  }

  public static JogModeViewModel_Factory create(Provider<JogManager> jogManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new JogModeViewModel_Factory(jogManagerProvider, localSettingsManagerProvider);
  }

  public static JogModeViewModel newInstance(JogManager jogManager,
      LocalSettingsManager localSettingsManager) {
    return new JogModeViewModel(jogManager, localSettingsManager);
  }
}
