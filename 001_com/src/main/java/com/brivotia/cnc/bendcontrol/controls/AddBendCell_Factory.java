/*
 * Dagger factory that builds an AddBendCell from a provided ResourceBundle; get asks the provider
 * on each call, so every call returns a new cell.
 */
package com.brivotia.cnc.bendcontrol.controls;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.ResourceBundle;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AddBendCell_Factory implements Factory<AddBendCell> {
  private final Provider<ResourceBundle> resourcesProvider;

  public AddBendCell_Factory(Provider<ResourceBundle> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public AddBendCell get() {
    return newInstance(resourcesProvider.get());
  }

  public static AddBendCell_Factory create(Provider<ResourceBundle> resourcesProvider) {
    return new AddBendCell_Factory(resourcesProvider);
  }

  /**
   * Static path for callers that already hold the bundle, skipping the provider.
   */
  public static AddBendCell newInstance(ResourceBundle resources) {
    return new AddBendCell(resources);
  }
}
