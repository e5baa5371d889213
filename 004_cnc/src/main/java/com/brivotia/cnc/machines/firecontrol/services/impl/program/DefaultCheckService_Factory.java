/*
 * A Dagger factory for DefaultCheckService, which takes no dependencies. create() returns one
 * shared factory held in a lazily loaded holder class, while each get() still builds a new
 * service.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class DefaultCheckService_Factory implements Factory<DefaultCheckService> {
  @Override
  public DefaultCheckService get() {
    return newInstance();
  }

  public static DefaultCheckService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultCheckService newInstance() {
    return new DefaultCheckService();
  }

  private static final class InstanceHolder {
    private static final DefaultCheckService_Factory INSTANCE = new DefaultCheckService_Factory();
  }
}
