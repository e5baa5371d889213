/*
 * Creates a UnitsViewModel for the Dagger graph from one LocalSettingsManager provider. Each get()
 * call asks the provider again and builds a new view model. create wraps a provider in a factory,
 * and newInstance builds a view model from a manager the caller already has.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UnitsViewModel_Factory implements Factory<UnitsViewModel> {
  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  public UnitsViewModel_Factory(Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public UnitsViewModel get() {
    return newInstance(localSettingsManagerProvider.get());
  }

  public static UnitsViewModel_Factory create(Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new UnitsViewModel_Factory(localSettingsManagerProvider);
  }

  public static UnitsViewModel newInstance(LocalSettingsManager localSettingsManager) {
    return new UnitsViewModel(localSettingsManager);
  }
}
