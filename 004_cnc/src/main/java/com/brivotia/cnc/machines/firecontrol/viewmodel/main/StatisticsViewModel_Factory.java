/*
 * Builds StatisticsViewModel instances for Dagger from providers of its two models. It can do this
 * on demand through the Factory get method, or through the static create and newInstance helpers.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.StatisticsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class StatisticsViewModel_Factory implements Factory<StatisticsViewModel> {
  private final Provider<StatisticsModel> statisticsModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public StatisticsViewModel_Factory(Provider<StatisticsModel> statisticsModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    this.statisticsModelProvider = statisticsModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public StatisticsViewModel get() {
    // Each call asks both providers again and builds a new view model; whether the models are
    // shared between instances depends on the providers.
    return newInstance(statisticsModelProvider.get(), executionModelProvider.get());
  }

  public static StatisticsViewModel_Factory create(Provider<StatisticsModel> statisticsModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    return new StatisticsViewModel_Factory(statisticsModelProvider, executionModelProvider);
  }

  /**
   * Constructs the view model directly from models that are already resolved, without any
   * provider.
   */
  public static StatisticsViewModel newInstance(StatisticsModel statisticsModel,
      ExecutionModel executionModel) {
    return new StatisticsViewModel(statisticsModel, executionModel);
  }
}
