/*
 * Dagger factory for BusyModel: get builds a new model on every call, and create returns one
 * shared factory that is built on first use through InstanceHolder.
 */
package com.brivotia.cnc.curecontrol.model.execution;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BusyModel_Factory implements Factory<BusyModel> {
  @Override
  public BusyModel get() {
    return newInstance();
  }

  public static BusyModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BusyModel newInstance() {
    return new BusyModel();
  }

  private static final class InstanceHolder {
    private static final BusyModel_Factory INSTANCE = new BusyModel_Factory();
  }
}
