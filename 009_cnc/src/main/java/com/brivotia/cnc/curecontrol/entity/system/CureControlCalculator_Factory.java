/*
 * Dagger factory for CureControlCalculator, which has no dependencies. get and newInstance build a
 * new calculator on every call, while create returns one shared factory.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CureControlCalculator_Factory implements Factory<CureControlCalculator> {
  @Override
  public CureControlCalculator get() {
    return newInstance();
  }

  public static CureControlCalculator_Factory create() {
    // The holder class is loaded on the first create call, so the shared factory is built once, on
    // first use, by class initialisation.
    return InstanceHolder.INSTANCE;
  }

  public static CureControlCalculator newInstance() {
    return new CureControlCalculator();
  }

  private static final class InstanceHolder {
    private static final CureControlCalculator_Factory INSTANCE = new CureControlCalculator_Factory();
  }
}
