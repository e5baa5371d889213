/*
 * Supplies the DeviceFinder by calling ServicesModule.provideDeviceFinder, which needs no other
 * dependency. Each get() calls the module method again, building a new finder and device database.
 * The static method rejects a null result with a NullPointerException.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.expcore.device.connection.DeviceFinder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideDeviceFinderFactory implements Factory<DeviceFinder> {
  /**
   * The module instance whose provider method is called on every get().
   */
  private final ServicesModule module;

  public ServicesModule_ProvideDeviceFinderFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public DeviceFinder get() {
    return provideDeviceFinder(module);
  }

  public static ServicesModule_ProvideDeviceFinderFactory create(ServicesModule module) {
    return new ServicesModule_ProvideDeviceFinderFactory(module);
  }

  public static DeviceFinder provideDeviceFinder(ServicesModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideDeviceFinder());
  }
}
