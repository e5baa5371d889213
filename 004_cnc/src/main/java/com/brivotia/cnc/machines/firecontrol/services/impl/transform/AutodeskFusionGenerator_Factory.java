package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.annotation.processing.Generated;

/**
 * Factory for {@link AutodeskFusionGenerator}.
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
public final class AutodeskFusionGenerator_Factory implements Factory<AutodeskFusionGenerator> {
  @Override
  public AutodeskFusionGenerator get() {
    return newInstance();
  }

  public static AutodeskFusionGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AutodeskFusionGenerator newInstance() {
    return new AutodeskFusionGenerator();
  }

  private static final class InstanceHolder {
    private static final AutodeskFusionGenerator_Factory INSTANCE = new AutodeskFusionGenerator_Factory();
  }
}
