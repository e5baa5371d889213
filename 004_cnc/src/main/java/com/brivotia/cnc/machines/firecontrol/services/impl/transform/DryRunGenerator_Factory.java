package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.annotation.processing.Generated;

/**
 * Factory for {@link DryRunGenerator}.
 */
@DaggerGenerated
@Generated(
  value = "dagger.internal.codegen.ComponentProcessor",
  comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DryRunGenerator_Factory implements Factory<DryRunGenerator> {
  @Override
  public DryRunGenerator get() {
    return newInstance();
  }

  public static DryRunGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DryRunGenerator newInstance() {
    return new DryRunGenerator();
  }

  private static final class InstanceHolder {
    private static final DryRunGenerator_Factory INSTANCE = new DryRunGenerator_Factory();
  }
}
