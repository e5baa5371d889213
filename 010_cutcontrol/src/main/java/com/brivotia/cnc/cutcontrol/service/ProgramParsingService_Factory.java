/*
 * Dagger factory for ProgramParsingService. The factory has no state, so create() hands out one
 * shared instance, and each get() builds a new service.
 */
package com.brivotia.cnc.cutcontrol.service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProgramParsingService_Factory implements Factory<ProgramParsingService> {
  @Override
  public ProgramParsingService get() {
    return newInstance();
  }

  public static ProgramParsingService_Factory create() {
    // Every call returns the same factory object from the holder.
    return InstanceHolder.INSTANCE;
  }

  public static ProgramParsingService newInstance() {
    return new ProgramParsingService();
  }

  // The holder class is loaded on first use of INSTANCE, which creates the factory lazily.
  private static final class InstanceHolder {
    private static final ProgramParsingService_Factory INSTANCE = new ProgramParsingService_Factory();
  }
}
