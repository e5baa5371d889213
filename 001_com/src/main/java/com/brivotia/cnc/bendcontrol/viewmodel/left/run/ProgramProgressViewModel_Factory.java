/*
 * Dagger factory for ProgramProgressViewModel. The two providers are stored as given, and each
 * get() takes one BendProgramModel and one ExecutionModel from them to build a view model through
 * newInstance.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProgramProgressViewModel_Factory implements Factory<ProgramProgressViewModel> {
  /**
   * Read only inside get(), never in the constructor.
   */
  private final Provider<BendProgramModel> bendProgramModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public ProgramProgressViewModel_Factory(Provider<BendProgramModel> bendProgramModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    this.bendProgramModelProvider = bendProgramModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public ProgramProgressViewModel get() {
    // The result is not yet subscribed to any program events; those are registered only when
    // initialize runs on it.
    return newInstance(bendProgramModelProvider.get(), executionModelProvider.get());
  }

  public static ProgramProgressViewModel_Factory create(
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    return new ProgramProgressViewModel_Factory(bendProgramModelProvider, executionModelProvider);
  }

  /**
   * Constructs directly from the given models and skips the providers.
   */
  public static ProgramProgressViewModel newInstance(BendProgramModel bendProgramModel,
      ExecutionModel executionModel) {
    return new ProgramProgressViewModel(bendProgramModel, executionModel);
  }
}
