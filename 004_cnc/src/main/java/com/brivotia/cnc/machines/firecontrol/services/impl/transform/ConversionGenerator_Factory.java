package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.annotation.processing.Generated;

/**
 * Factory for {@link ConversionGenerator}.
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
public final class ConversionGenerator_Factory implements Factory<ConversionGenerator> {
  @Override
  public ConversionGenerator get() {
    return newInstance();
  }

  public static ConversionGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversionGenerator newInstance() {
    return new ConversionGenerator();
  }

  private static final class InstanceHolder {
    private static final ConversionGenerator_Factory INSTANCE = new ConversionGenerator_Factory();
  }
}
