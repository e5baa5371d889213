/*
 * Dagger factory for AlertHistoryViewModel: create() returns one shared factory, while get() and
 * newInstance() each build a new view model per call, since no scope is declared.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlertHistoryViewModel_Factory implements Factory<AlertHistoryViewModel> {
  @Override
  public AlertHistoryViewModel get() {
    return newInstance();
  }

  public static AlertHistoryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlertHistoryViewModel newInstance() {
    return new AlertHistoryViewModel();
  }

  /**
   * The holder class builds the factory lazily on the first create() call, and JVM class
   * initialisation runs that setup once even when calls arrive concurrently.
   */
  private static final class InstanceHolder {
    private static final AlertHistoryViewModel_Factory INSTANCE = new AlertHistoryViewModel_Factory();
  }
}
