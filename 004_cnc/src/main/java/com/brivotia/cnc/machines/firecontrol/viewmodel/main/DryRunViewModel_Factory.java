/*
 * Builds DryRunViewModel instances for Dagger dependency injection. It holds one provider for each
 * constructor argument and asks each provider for a value every time get() runs. Instances come
 * back unconfigured, because nothing here calls initialize().
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DryRunGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DryRunViewModel_Factory implements Factory<DryRunViewModel> {
  /**
   * Each provider field matches one constructor parameter of DryRunViewModel, in the same order.
   */
  private final Provider<DryRunGenerator> dryRunGeneratorProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public DryRunViewModel_Factory(Provider<DryRunGenerator> dryRunGeneratorProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    this.dryRunGeneratorProvider = dryRunGeneratorProvider;
    this.programModelProvider = programModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public DryRunViewModel get() {
    // Asks each provider at call time, so the scoping of those providers decides whether instances
    // share their models.
    return newInstance(dryRunGeneratorProvider.get(), programModelProvider.get(), executionModelProvider.get());
  }

  public static DryRunViewModel_Factory create(Provider<DryRunGenerator> dryRunGeneratorProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    return new DryRunViewModel_Factory(dryRunGeneratorProvider, programModelProvider, executionModelProvider);
  }

  /**
   * Builds the view model directly from ready values and skips the providers, which lets callers
   * that already hold the dependencies use it.
   */
  public static DryRunViewModel newInstance(DryRunGenerator dryRunGenerator, ProgramModel programModel,
      ExecutionModel executionModel) {
    return new DryRunViewModel(dryRunGenerator, programModel, executionModel);
  }
}
