/*
 * Dagger factory for EdgeFinderViewModel, which has no dependencies. create always returns the one
 * shared factory from InstanceHolder, while get builds a new view model on each call.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EdgeFinderViewModel_Factory
    implements Factory<EdgeFinderViewModel> {
  @Override
  public EdgeFinderViewModel get() {
    return newInstance();
  }

  public static EdgeFinderViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /** Proxies {@link EdgeFinderViewModel#EdgeFinderViewModel()}. */
  public static EdgeFinderViewModel newInstance() {
    return new EdgeFinderViewModel();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is first loaded when create runs, and class initialization builds this
     * instance exactly once.
     */
    private static final EdgeFinderViewModel_Factory INSTANCE = new EdgeFinderViewModel_Factory();
  }
}
