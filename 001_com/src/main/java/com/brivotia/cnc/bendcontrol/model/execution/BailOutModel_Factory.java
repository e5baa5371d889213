/*
 * Builds BailOutModel instances for the Dagger graph from one provider per constructor dependency.
 * create wraps the providers, get pulls one value from each provider and passes them to
 * newInstance, and newInstance calls the constructor. The singleton scope recorded in the metadata
 * is applied by the component that uses this factory, not by this class.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BailOutModel_Factory implements Factory<BailOutModel> {
  /**
   * The providers are stored rather than resolved, so no dependency is created until get is
   * called.
   */
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

  private final Provider<DwellTimerModel> dwellTimerModelProvider;

  private final Provider<JogHoldTimerModel> jogHoldTimerModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  /**
   * The argument order must match the order that get passes to newInstance, and the order of the
   * BailOutModel constructor.
   */
  public BailOutModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<DwellTimerModel> dwellTimerModelProvider,
      Provider<JogHoldTimerModel> jogHoldTimerModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.machineModelProvider = machineModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.backGaugeStatusModelProvider = backGaugeStatusModelProvider;
    this.dwellTimerModelProvider = dwellTimerModelProvider;
    this.jogHoldTimerModelProvider = jogHoldTimerModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  /**
   * Resolves all seven providers in constructor order, and then subscribes the new model to their
   * events through its constructor.
   */
  @Override
  public BailOutModel get() {
    return newInstance(machineModelProvider.get(), backGaugeModelProvider.get(), backGaugeStatusModelProvider.get(), dwellTimerModelProvider.get(), jogHoldTimerModelProvider.get(), machineJogModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor.
   */
  public static BailOutModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider,
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider,
      Provider<DwellTimerModel> dwellTimerModelProvider,
      Provider<JogHoldTimerModel> jogHoldTimerModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new BailOutModel_Factory(machineModelProvider, backGaugeModelProvider, backGaugeStatusModelProvider, dwellTimerModelProvider, jogHoldTimerModelProvider, machineJogModelProvider, notificationCenterProvider);
  }

  /**
   * Builds a model directly from ready-made dependencies without any providers, for example a
   * MachineModel together with six other collaborators.
   */
  public static BailOutModel newInstance(MachineModel machineModel,
      BackGaugeModel backGaugeModel, BackGaugeStatusModel backGaugeStatusModel,
      DwellTimerModel dwellTimerModel, JogHoldTimerModel jogHoldTimerModel,
      MachineJogModel machineJogModel, NotificationCenter notificationCenter) {
    return new BailOutModel(machineModel, backGaugeModel, backGaugeStatusModel, dwellTimerModel, jogHoldTimerModel, machineJogModel, notificationCenter);
  }
}
