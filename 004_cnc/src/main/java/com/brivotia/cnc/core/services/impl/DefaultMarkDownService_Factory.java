/*
 * Supplies DefaultMarkDownService objects for Dagger; get and newInstance each call the
 * no-argument constructor, so every call returns a new service.
 */
package com.brivotia.cnc.core.services.impl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultMarkDownService_Factory implements Factory<DefaultMarkDownService> {
  @Override
  public DefaultMarkDownService get() {
    return newInstance();
  }

  public static DefaultMarkDownService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultMarkDownService newInstance() {
    return new DefaultMarkDownService();
  }

  // Holds the single factory returned by create; the JVM initializes this nested class on first
  // access, so the factory is built only when create is first called.
  private static final class InstanceHolder {
    private static final DefaultMarkDownService_Factory INSTANCE = new DefaultMarkDownService_Factory();
  }
}
