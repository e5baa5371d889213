/*
 * Hands FirmwareFlasherService objects to Dagger: create returns a single shared factory, and get
 * and newInstance each construct a new service with no arguments.
 */
package com.brivotia.cnc.curecontrol.service.impl.firmware;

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
   * The JVM creates INSTANCE once, on the first create call that loads this holder class.
   */
  private static final class InstanceHolder {
    private static final FirmwareFlasherService_Factory INSTANCE = new FirmwareFlasherService_Factory();
  }
}
