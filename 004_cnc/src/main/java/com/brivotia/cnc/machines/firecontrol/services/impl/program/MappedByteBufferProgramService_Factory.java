/*
 * Supplies MappedByteBufferProgramService instances; the factory is one shared object, while get
 * builds a new service on every call.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class MappedByteBufferProgramService_Factory implements Factory<MappedByteBufferProgramService> {
  @Override
  public MappedByteBufferProgramService get() {
    return newInstance();
  }

  public static MappedByteBufferProgramService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MappedByteBufferProgramService newInstance() {
    return new MappedByteBufferProgramService();
  }

  /**
   * The JVM creates INSTANCE once, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final MappedByteBufferProgramService_Factory INSTANCE = new MappedByteBufferProgramService_Factory();
  }
}
