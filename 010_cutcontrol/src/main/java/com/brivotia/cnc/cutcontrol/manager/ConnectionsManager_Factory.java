/*
 * Dagger Factory for ConnectionsManager that holds a Provider of DeviceFinder. Each get() or
 * newInstance() call constructs a new ConnectionsManager, and each of those starts its own polling
 * timer.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.expcore.device.connection.DeviceFinder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ConnectionsManager_Factory implements Factory<ConnectionsManager> {
  private final Provider<DeviceFinder> deviceFinderProvider;

  public ConnectionsManager_Factory(Provider<DeviceFinder> deviceFinderProvider) {
    this.deviceFinderProvider = deviceFinderProvider;
  }

  @Override
  public ConnectionsManager get() {
    // The provider is asked for a DeviceFinder on every call.
    return newInstance(deviceFinderProvider.get());
  }

  public static ConnectionsManager_Factory create(Provider<DeviceFinder> deviceFinderProvider) {
    return new ConnectionsManager_Factory(deviceFinderProvider);
  }

  public static ConnectionsManager newInstance(DeviceFinder deviceFinder) {
    return new ConnectionsManager(deviceFinder);
  }
}
