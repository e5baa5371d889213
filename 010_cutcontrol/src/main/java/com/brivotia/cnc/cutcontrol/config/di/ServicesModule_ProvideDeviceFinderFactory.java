/*
 * Supplies the DeviceFinder binding by delegating to ServicesModule.provideDeviceFinder. Because
 * the module method creates a new finder on each call, a single shared finder depends on the
 * component's singleton scoping around this factory.
 */
package com.brivotia.cnc.cutcontrol.config.di;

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

  public static DeviceFinder provideDeviceFinder(ServicesModule instance) {
    // Throws NullPointerException if the module method returns null, so a null finder is never
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceFinder());
  }
}
