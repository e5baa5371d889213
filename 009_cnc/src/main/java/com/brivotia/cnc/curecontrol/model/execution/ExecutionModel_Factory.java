package com.brivotia.cnc.curecontrol.model.execution;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope is recorded only as annotation metadata. This factory does not cache
 * anything: get builds a new ExecutionModel on every call, and create hands out one factory held
 * in InstanceHolder.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ExecutionModel_Factory implements Factory<ExecutionModel> {
  @Override
  public ExecutionModel get() {
    return newInstance();
  }

  public static ExecutionModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExecutionModel newInstance() {
    return new ExecutionModel();
  }

  private static final class InstanceHolder {
    private static final ExecutionModel_Factory INSTANCE = new ExecutionModel_Factory();
  }
}
