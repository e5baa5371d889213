/*
 * Supplies FireControlHandlerFactory objects to Dagger through a stateless factory. create hands
 * back one shared factory from a lazily loaded holder class. get and newInstance call the
 * constructor on every call, so each call yields a new handler map.
 */
package com.brivotia.cnc.machines.firecontrol.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FireControlHandlerFactory_Factory implements Factory<FireControlHandlerFactory> {
  @Override
  public FireControlHandlerFactory get() {
    return newInstance();
  }

  public static FireControlHandlerFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FireControlHandlerFactory newInstance() {
    return new FireControlHandlerFactory();
  }

  private static final class InstanceHolder {
    private static final FireControlHandlerFactory_Factory INSTANCE = new FireControlHandlerFactory_Factory();
  }
}
