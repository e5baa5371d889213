/*
 * Builds BendModeModel instances for the Dagger graph from one provider per constructor
 * dependency. create wraps the providers, get resolves each of them once per call, and newInstance
 * calls the constructor. The singleton scope recorded in the metadata is applied by the component
 * that uses this factory.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BendModeModel_Factory implements Factory<BendModeModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<DwellTimerModel> dwellTimerModelProvider;

  private final Provider<EditingModel> editingModelProvider;

  /**
   * The provider order must match the order of the BendModeModel constructor parameters, because
   * get passes the values in this order.
   */
  public BendModeModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<DwellTimerModel> dwellTimerModelProvider,
      Provider<EditingModel> editingModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.backGaugeStatusModelProvider = backGaugeStatusModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.machineModelProvider = machineModelProvider;
    this.dwellTimerModelProvider = dwellTimerModelProvider;
    this.editingModelProvider = editingModelProvider;
  }

  /**
   * Resolves all six providers; the new model binds to their properties right away in its
   * constructor.
   */
  @Override
  public BendModeModel get() {
    return newInstance(machineStatusModelProvider.get(), backGaugeStatusModelProvider.get(), backGaugeModelProvider.get(), machineModelProvider.get(), dwellTimerModelProvider.get(), editingModelProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor.
   */
  public static BendModeModel_Factory create(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<DwellTimerModel> dwellTimerModelProvider,
      Provider<EditingModel> editingModelProvider) {
    return new BendModeModel_Factory(machineStatusModelProvider, backGaugeStatusModelProvider, backGaugeModelProvider, machineModelProvider, dwellTimerModelProvider, editingModelProvider);
  }

  /**
   * Calls the constructor directly with the given dependencies, without going through any
   * provider.
   */
  public static BendModeModel newInstance(MachineStatusModel machineStatusModel,
      BackGaugeStatusModel backGaugeStatusModel, BackGaugeModel backGaugeModel,
      MachineModel machineModel, DwellTimerModel dwellTimerModel, EditingModel editingModel) {
    return new BendModeModel(machineStatusModel, backGaugeStatusModel, backGaugeModel, machineModel, dwellTimerModel, editingModel);
  }
}
