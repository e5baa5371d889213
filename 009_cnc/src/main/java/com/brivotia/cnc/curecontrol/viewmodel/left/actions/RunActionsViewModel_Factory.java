/*
 * Builds RunActionsViewModel objects from three dependency providers: the machine model, the
 * status model and the execution model. get resolves each provider once per call and passes the
 * values to the constructor in that fixed order, so every call may produce a view model holding
 * newly supplied models, depending on the providers. create stores the providers without resolving
 * them. newInstance bypasses the providers and constructs from objects the caller already holds.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.actions;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.execution.ExecutionModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RunActionsViewModel_Factory implements Factory<RunActionsViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public RunActionsViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public RunActionsViewModel get() {
    // The argument order must match the view model constructor: machine model, status model, then
    // execution model.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), executionModelProvider.get());
  }

  public static RunActionsViewModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    // Nothing is resolved here; resolving is put off until get is called.
    return new RunActionsViewModel_Factory(machineModelProvider, machineStatusModelProvider, executionModelProvider);
  }

  public static RunActionsViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, ExecutionModel executionModel) {
    // Lets callers build the view model without providers, for example with models they created
    // themselves.
    return new RunActionsViewModel(machineModel, machineStatusModel, executionModel);
  }
}
