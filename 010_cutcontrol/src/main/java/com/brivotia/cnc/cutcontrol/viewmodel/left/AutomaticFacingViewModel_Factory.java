/*
 * Dagger factory for AutomaticFacingViewModel. Each get call asks the provider for an
 * AutomaticFacingManager and builds a new view model around it. Each new view model therefore logs
 * its "Initialized!" line as it is built.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.AutomaticFacingManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AutomaticFacingViewModel_Factory
    implements Factory<AutomaticFacingViewModel> {
  private final Provider<AutomaticFacingManager> automaticFacingManagerProvider;

  public AutomaticFacingViewModel_Factory(
      Provider<AutomaticFacingManager> automaticFacingManagerProvider) {
    this.automaticFacingManagerProvider = automaticFacingManagerProvider;
  }

  @Override
  public AutomaticFacingViewModel get() {
    // Whether successive view models share one manager depends on the provider's scope, not on
    // this factory.
    return newInstance(automaticFacingManagerProvider.get());
  }

  public static AutomaticFacingViewModel_Factory create(
      Provider<AutomaticFacingManager> automaticFacingManagerProvider) {
    return new AutomaticFacingViewModel_Factory(automaticFacingManagerProvider);
  }

  /** Proxies {@link AutomaticFacingViewModel#AutomaticFacingViewModel(AutomaticFacingManager)}. */
  public static AutomaticFacingViewModel newInstance(
      AutomaticFacingManager automaticFacingManager) {
    // Calls the constructor directly for callers that already hold the manager, skipping the
    // provider.
    return new AutomaticFacingViewModel(automaticFacingManager);
  }
}
