/*
 * Dagger factory for AlertBarViewModel: create() returns one shared factory, and get() goes
 * through newInstance(), so every call builds a fresh view model because no scope is declared.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlertBarViewModel_Factory implements Factory<AlertBarViewModel> {
  @Override
  public AlertBarViewModel get() {
    return newInstance();
  }

  public static AlertBarViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlertBarViewModel newInstance() {
    return new AlertBarViewModel();
  }

  /**
   * The holder class builds the single factory only when create() first reads it, and JVM class
   * initialisation runs that setup once even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final AlertBarViewModel_Factory INSTANCE = new AlertBarViewModel_Factory();
  }
}
