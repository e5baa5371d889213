/*
 * Hands out the DeviceFinder that ServicesModule builds, with no other inputs. get() delegates to
 * the static provideDeviceFinder, which calls the module and turns a null result into a
 * NullPointerException. The factory holds no instance, so each get() calls the module afresh.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.expcore.device.connection.DeviceFinder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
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

  // Static so callers holding only the module can reach the same null-checked path that get()
  // uses.
  public static DeviceFinder provideDeviceFinder(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceFinder());
  }
}
