/*
 * Supplies DefaultResourceService objects for Dagger; get and newInstance each call the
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
public final class DefaultResourceService_Factory implements Factory<DefaultResourceService> {
  @Override
  public DefaultResourceService get() {
    return newInstance();
  }

  public static DefaultResourceService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultResourceService newInstance() {
    return new DefaultResourceService();
  }

  // Holds the single factory returned by create; the JVM initializes this nested class on first
  // access, so the factory is built only when create is first called.
  private static final class InstanceHolder {
    private static final DefaultResourceService_Factory INSTANCE = new DefaultResourceService_Factory();
  }
}
