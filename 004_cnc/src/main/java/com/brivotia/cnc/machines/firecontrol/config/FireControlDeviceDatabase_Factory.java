/*
 * Supplies FireControlDeviceDatabase objects to Dagger through a stateless factory. create returns
 * one shared factory kept in a nested holder class, which the JVM initialises on first use. get
 * and newInstance both construct a fresh, unpopulated database on each call.
 */
package com.brivotia.cnc.machines.firecontrol.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FireControlDeviceDatabase_Factory implements Factory<FireControlDeviceDatabase> {
  @Override
  public FireControlDeviceDatabase get() {
    return newInstance();
  }

  public static FireControlDeviceDatabase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FireControlDeviceDatabase newInstance() {
    return new FireControlDeviceDatabase();
  }

  private static final class InstanceHolder {
    private static final FireControlDeviceDatabase_Factory INSTANCE = new FireControlDeviceDatabase_Factory();
  }
}
