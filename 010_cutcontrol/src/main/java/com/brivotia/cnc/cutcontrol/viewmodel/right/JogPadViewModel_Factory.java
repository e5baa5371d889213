/*
 * Builds JogPadViewModel instances for dependency injection. On each call, get resolves one
 * JogManager and one ExecutionManager from the stored providers and hands them to the constructor
 * through newInstance.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JogPadViewModel_Factory implements Factory<JogPadViewModel> {
  private final Provider<JogManager> jogManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  public JogPadViewModel_Factory(Provider<JogManager> jogManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    this.jogManagerProvider = jogManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
  }

  @Override
  public JogPadViewModel get() {
    // Each call constructs a new view model but does not call initialize, so joggingAllowed stays
    // unbound until something else does.
    return newInstance(jogManagerProvider.get(), executionManagerProvider.get());
  }

  public static JogPadViewModel_Factory create(Provider<JogManager> jogManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    return new JogPadViewModel_Factory(jogManagerProvider, executionManagerProvider);
  }

  /**
   * Builds directly from already resolved managers, bypassing the providers.
   */
  public static JogPadViewModel newInstance(JogManager jogManager,
      ExecutionManager executionManager) {
    return new JogPadViewModel(jogManager, executionManager);
  }
}
