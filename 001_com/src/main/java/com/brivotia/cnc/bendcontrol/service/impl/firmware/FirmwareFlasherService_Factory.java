/*
 * Dagger factory for FirmwareFlasherService: each get() or newInstance() builds a fresh service
 * with its own busy flag and worker thread, while create() returns one shared factory.
 */
package com.brivotia.cnc.bendcontrol.service.impl.firmware;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirmwareFlasherService_Factory implements Factory<FirmwareFlasherService> {
  @Override
  public FirmwareFlasherService get() {
    return newInstance();
  }

  public static FirmwareFlasherService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirmwareFlasherService newInstance() {
    return new FirmwareFlasherService();
  }

  /**
   * Lazy holder: built once, when create() first loads this class.
   */
  private static final class InstanceHolder {
    private static final FirmwareFlasherService_Factory INSTANCE = new FirmwareFlasherService_Factory();
  }
}
