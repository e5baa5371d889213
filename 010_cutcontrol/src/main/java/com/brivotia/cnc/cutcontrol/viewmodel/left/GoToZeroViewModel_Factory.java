/*
 * Dagger factory for GoToZeroViewModel. It keeps providers for the coordinate system manager and
 * the execution manager and builds a new view model from their values on each get. create wraps
 * two providers into a factory. newInstance builds the view model directly from ready managers,
 * passing them in constructor order.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GoToZeroViewModel_Factory implements Factory<GoToZeroViewModel> {
  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  public GoToZeroViewModel_Factory(
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
  }

  @Override
  public GoToZeroViewModel get() {
    // Both providers are queried on every call, so each view model receives whatever the current
    // bindings supply.
    return newInstance(coordinateSystemManagerProvider.get(), executionManagerProvider.get());
  }

  public static GoToZeroViewModel_Factory create(
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    return new GoToZeroViewModel_Factory(coordinateSystemManagerProvider, executionManagerProvider);
  }

  /**
   * Argument order matches the constructor: coordinate system manager first, execution manager
   * second.
   */
  public static GoToZeroViewModel newInstance(
      CoordinateSystemManager coordinateSystemManager, ExecutionManager executionManager) {
    return new GoToZeroViewModel(coordinateSystemManager, executionManager);
  }
}
