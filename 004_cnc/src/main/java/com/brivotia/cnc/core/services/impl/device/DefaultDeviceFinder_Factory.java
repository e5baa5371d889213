/*
 * Builds DefaultDeviceFinder objects for Dagger and hands each one the DeviceDatabase taken from a
 * provider. create wraps the provider in a new factory. get asks the provider again on every call,
 * so whether finders share one database depends on how that provider is bound.
 */
package com.brivotia.cnc.core.services.impl.device;

import com.brivotia.cnc.core.services.api.device.DeviceDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultDeviceFinder_Factory implements Factory<DefaultDeviceFinder> {
  private final Provider<DeviceDatabase> deviceDatabaseProvider;

  public DefaultDeviceFinder_Factory(Provider<DeviceDatabase> deviceDatabaseProvider) {
    this.deviceDatabaseProvider = deviceDatabaseProvider;
  }

  @Override
  public DefaultDeviceFinder get() {
    return newInstance(deviceDatabaseProvider.get());
  }

  public static DefaultDeviceFinder_Factory create(
      Provider<DeviceDatabase> deviceDatabaseProvider) {
    return new DefaultDeviceFinder_Factory(deviceDatabaseProvider);
  }

  // Lets callers that already hold a DeviceDatabase build a finder without going through a
  // provider.
  public static DefaultDeviceFinder newInstance(DeviceDatabase deviceDatabase) {
    return new DefaultDeviceFinder(deviceDatabase);
  }
}
