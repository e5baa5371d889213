/*
 * Supplies SoftwareUpdateService objects to Dagger: create returns one shared factory, while get
 * and newInstance each build a new service with its no-argument constructor.
 */
package com.brivotia.cnc.curecontrol.service.impl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SoftwareUpdateService_Factory implements Factory<SoftwareUpdateService> {
  @Override
  public SoftwareUpdateService get() {
    return newInstance();
  }

  public static SoftwareUpdateService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SoftwareUpdateService newInstance() {
    return new SoftwareUpdateService();
  }

  /**
   * The JVM builds INSTANCE once, when create first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final SoftwareUpdateService_Factory INSTANCE = new SoftwareUpdateService_Factory();
  }
}
