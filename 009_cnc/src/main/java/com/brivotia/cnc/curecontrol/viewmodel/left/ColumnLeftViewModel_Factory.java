/*
 * Builds ColumnLeftViewModel instances for injection from providers of MachineModel and
 * ExecutionModel. Each get() call takes one value from each provider and passes them in the
 * constructor's parameter order. The static create method wraps the providers in a new factory,
 * and newInstance builds a view model directly from objects the caller already has.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.ExecutionModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ColumnLeftViewModel_Factory implements Factory<ColumnLeftViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public ColumnLeftViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public ColumnLeftViewModel get() {
    // The providers are asked on every call rather than once, so each view model gets whatever
    // instances the providers return at that moment.
    return newInstance(machineModelProvider.get(), executionModelProvider.get());
  }

  public static ColumnLeftViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    return new ColumnLeftViewModel_Factory(machineModelProvider, executionModelProvider);
  }

  public static ColumnLeftViewModel newInstance(MachineModel machineModel,
      ExecutionModel executionModel) {
    return new ColumnLeftViewModel(machineModel, executionModel);
  }
}
