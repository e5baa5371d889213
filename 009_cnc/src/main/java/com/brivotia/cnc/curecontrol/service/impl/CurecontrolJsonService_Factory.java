/*
 * Dagger factory that builds CurecontrolJsonService from a provider of the type-to-adapter map;
 * both get and newInstance end in the service's constructor.
 */
package com.brivotia.cnc.curecontrol.service.impl;

import com.google.gson.TypeAdapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.lang.reflect.Type;
import java.util.Map;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link CurecontrolJsonService}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CurecontrolJsonService_Factory implements Factory<CurecontrolJsonService> {
  private final Provider<Map<Type, TypeAdapter<?>>> typeAdaptersProvider;

  public CurecontrolJsonService_Factory(Provider<Map<Type, TypeAdapter<?>>> typeAdaptersProvider) {
    this.typeAdaptersProvider = typeAdaptersProvider;
  }

  @Override
  public CurecontrolJsonService get() {
    // The provider is asked on every call and a new service is built each time; nothing is cached
    // here.
    return newInstance(typeAdaptersProvider.get());
  }

  /**
   * Only wraps the provider; no map is fetched until get is called.
   */
  public static CurecontrolJsonService_Factory create(
      Provider<Map<Type, TypeAdapter<?>>> typeAdaptersProvider) {
    return new CurecontrolJsonService_Factory(typeAdaptersProvider);
  }

  public static CurecontrolJsonService newInstance(Map<Type, TypeAdapter<?>> typeAdapters) {
    return new CurecontrolJsonService(typeAdapters);
  }
}
