/*
 * A Dagger Factory that builds ExecutionModel from a BendCalculator provider and a BendModeModel
 * provider. create wraps the providers, and get pulls one instance from each provider and hands
 * both to newInstance. The factory keeps no instance itself, so every get call constructs a new
 * model, which in turn binds the calculator's bend property.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExecutionModel_Factory implements Factory<ExecutionModel> {
  private final Provider<BendCalculator> bendCalculatorProvider;

  private final Provider<BendModeModel> bendModeModelProvider;

  public ExecutionModel_Factory(Provider<BendCalculator> bendCalculatorProvider,
      Provider<BendModeModel> bendModeModelProvider) {
    this.bendCalculatorProvider = bendCalculatorProvider;
    this.bendModeModelProvider = bendModeModelProvider;
  }

  @Override
  public ExecutionModel get() {
    // Providers are read here on each call, not when the factory is built, so whatever each
    // provider returns at that moment is used.
    return newInstance(bendCalculatorProvider.get(), bendModeModelProvider.get());
  }

  public static ExecutionModel_Factory create(Provider<BendCalculator> bendCalculatorProvider,
      Provider<BendModeModel> bendModeModelProvider) {
    return new ExecutionModel_Factory(bendCalculatorProvider, bendModeModelProvider);
  }

  public static ExecutionModel newInstance(BendCalculator bendCalculator,
      BendModeModel bendModeModel) {
    return new ExecutionModel(bendCalculator, bendModeModel);
  }
}
