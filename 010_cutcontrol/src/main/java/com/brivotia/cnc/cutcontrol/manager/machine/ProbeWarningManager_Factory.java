/*
 * Dagger Factory for ProbeWarningManager, which takes no dependencies, so create() hands out one
 * shared factory from a lazily initialised holder class. Each get() still constructs a new
 * ProbeWarningManager.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ProbeWarningManager_Factory implements Factory<ProbeWarningManager> {
  @Override
  public ProbeWarningManager get() {
    return newInstance();
  }

  public static ProbeWarningManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProbeWarningManager newInstance() {
    return new ProbeWarningManager();
  }

  /**
   * The holder class is initialised on first access to INSTANCE, which defers building the factory
   * until create() is first called.
   */
  private static final class InstanceHolder {
    private static final ProbeWarningManager_Factory INSTANCE = new ProbeWarningManager_Factory();
  }
}
