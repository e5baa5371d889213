/*
 * Dagger factory that builds CoordinateSystemNamesModel from a JsonService provider. get takes a
 * JsonService from the provider and calls the constructor, so each call builds a new model that
 * reads the settings file again. Sharing one instance is left to the Singleton scope recorded in
 * ScopeMetadata.
 */
package com.brivotia.cnc.bendcontrol.model.settings;

import com.brivotia.cnc.core.services.api.JsonService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CoordinateSystemNamesModel_Factory implements Factory<CoordinateSystemNamesModel> {
  private final Provider<JsonService> jsonServiceProvider;

  public CoordinateSystemNamesModel_Factory(Provider<JsonService> jsonServiceProvider) {
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public CoordinateSystemNamesModel get() {
    // The provider is asked on every get, not once when the factory is created.
    return newInstance(jsonServiceProvider.get());
  }

  public static CoordinateSystemNamesModel_Factory create(
      Provider<JsonService> jsonServiceProvider) {
    return new CoordinateSystemNamesModel_Factory(jsonServiceProvider);
  }

  public static CoordinateSystemNamesModel newInstance(JsonService jsonService) {
    return new CoordinateSystemNamesModel(jsonService);
  }
}
