/*
 * Supplies OshiPerformanceMonitor objects for Dagger; get and newInstance each call the
 * no-argument constructor, so every call returns a new monitor.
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
public final class OshiPerformanceMonitor_Factory implements Factory<OshiPerformanceMonitor> {
  @Override
  public OshiPerformanceMonitor get() {
    return newInstance();
  }

  public static OshiPerformanceMonitor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OshiPerformanceMonitor newInstance() {
    return new OshiPerformanceMonitor();
  }

  // Holds the single factory returned by create; the JVM initializes this nested class on first
  // access, so the factory is built only when create is first called.
  private static final class InstanceHolder {
    private static final OshiPerformanceMonitor_Factory INSTANCE = new OshiPerformanceMonitor_Factory();
  }
}
