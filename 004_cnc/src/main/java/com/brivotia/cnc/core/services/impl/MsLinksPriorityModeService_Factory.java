/*
 * Dagger factory that builds MsLinksPriorityModeService through its no-argument constructor:
 * create() hands out one shared factory, and get() returns a new service on every call.
 */
package com.brivotia.cnc.core.services.impl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class MsLinksPriorityModeService_Factory implements Factory<MsLinksPriorityModeService> {
  @Override
  public MsLinksPriorityModeService get() {
    return newInstance();
  }

  public static MsLinksPriorityModeService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MsLinksPriorityModeService newInstance() {
    return new MsLinksPriorityModeService();
  }

  /**
   * The JVM initializes this holder on first access, so the shared factory is created lazily and
   * thread-safely, without locking.
   */
  private static final class InstanceHolder {
    private static final MsLinksPriorityModeService_Factory INSTANCE = new MsLinksPriorityModeService_Factory();
  }
}
