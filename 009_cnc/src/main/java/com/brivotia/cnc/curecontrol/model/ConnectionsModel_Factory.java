/*
 * Dagger factory that builds a ConnectionsModel from a DeviceFinder provider. create wraps a
 * provider, and newInstance constructs a model from a finder directly.
 */
package com.brivotia.cnc.curecontrol.model;

import com.brivotia.cnc.expcore.device.connection.DeviceFinder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ConnectionsModel_Factory implements Factory<ConnectionsModel> {
  private final Provider<DeviceFinder> deviceFinderProvider;

  public ConnectionsModel_Factory(Provider<DeviceFinder> deviceFinderProvider) {
    this.deviceFinderProvider = deviceFinderProvider;
  }

  @Override
  public ConnectionsModel get() {
    // Does no caching: each call asks the provider for a finder and builds a new model, and each
    // new model starts its own polling timer.
    return newInstance(deviceFinderProvider.get());
  }

  public static ConnectionsModel_Factory create(Provider<DeviceFinder> deviceFinderProvider) {
    return new ConnectionsModel_Factory(deviceFinderProvider);
  }

  public static ConnectionsModel newInstance(DeviceFinder deviceFinder) {
    return new ConnectionsModel(deviceFinder);
  }
}
