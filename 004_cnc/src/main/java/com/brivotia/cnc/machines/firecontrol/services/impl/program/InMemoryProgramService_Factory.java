/*
 * Supplies InMemoryProgramService instances; the factory is one shared object, but get builds a
 * new service on every call.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class InMemoryProgramService_Factory implements Factory<InMemoryProgramService> {
  @Override
  public InMemoryProgramService get() {
    return newInstance();
  }

  public static InMemoryProgramService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InMemoryProgramService newInstance() {
    return new InMemoryProgramService();
  }

  /**
   * The JVM creates INSTANCE once, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final InMemoryProgramService_Factory INSTANCE = new InMemoryProgramService_Factory();
  }
}
