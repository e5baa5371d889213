/*
 * Dagger factory for BendModeViewModel. It holds providers for the bend mode, execution and
 * editing models, and on each get() it takes one instance from each and passes them to the
 * constructor via newInstance.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BendModeViewModel_Factory implements Factory<BendModeViewModel> {
  private final Provider<BendModeModel> bendModeModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<EditingModel> editingModelProvider;

  public BendModeViewModel_Factory(Provider<BendModeModel> bendModeModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<EditingModel> editingModelProvider) {
    this.bendModeModelProvider = bendModeModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.editingModelProvider = editingModelProvider;
  }

  @Override
  public BendModeViewModel get() {
    // Construction has effects: the BendModeViewModel constructor subscribes to the execution and
    // editing models at once and may change the selected mode, so every get() call adds a new set
    // of listeners to those models.
    return newInstance(bendModeModelProvider.get(), executionModelProvider.get(), editingModelProvider.get());
  }

  public static BendModeViewModel_Factory create(Provider<BendModeModel> bendModeModelProvider,
      Provider<ExecutionModel> executionModelProvider, Provider<EditingModel> editingModelProvider) {
    return new BendModeViewModel_Factory(bendModeModelProvider, executionModelProvider, editingModelProvider);
  }

  /**
   * Same construction as get(), with the dependencies supplied directly.
   */
  public static BendModeViewModel newInstance(BendModeModel bendModeModel,
      ExecutionModel executionModel, EditingModel editingModel) {
    return new BendModeViewModel(bendModeModel, executionModel, editingModel);
  }
}
