/*
 * Supplies ManualModeStateModel instances for Dagger. The model needs no dependencies, so one
 * shared factory lives in a holder class that the JVM initializes lazily on the first create()
 * call. get() still constructs a new model each time.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ManualModeStateModel_Factory implements Factory<ManualModeStateModel> {
  @Override
  public ManualModeStateModel get() {
    return newInstance();
  }

  public static ManualModeStateModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ManualModeStateModel newInstance() {
    return new ManualModeStateModel();
  }

  private static final class InstanceHolder {
    private static final ManualModeStateModel_Factory INSTANCE = new ManualModeStateModel_Factory();
  }
}
