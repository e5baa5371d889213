/*
 * Provides WifiConnectionModel to the dependency-injection component. Each get() calls the
 * no-argument constructor, which starts that model's background schedules. create() returns one
 * shared factory held in a lazily initialized holder class.
 */
package com.brivotia.cnc.curecontrol.model.os;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class WifiConnectionModel_Factory implements Factory<WifiConnectionModel> {
  @Override
  public WifiConnectionModel get() {
    return newInstance();
  }

  public static WifiConnectionModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WifiConnectionModel newInstance() {
    return new WifiConnectionModel();
  }

  private static final class InstanceHolder {
    private static final WifiConnectionModel_Factory INSTANCE = new WifiConnectionModel_Factory();
  }
}
