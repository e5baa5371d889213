/*
 * Supplies WifiConnectionModel instances. create() returns one shared factory from a holder class,
 * and each get() or newInstance() builds a model that starts its own monitoring thread and nmcli
 * polling.
 */
package com.brivotia.cnc.bendcontrol.model;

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
