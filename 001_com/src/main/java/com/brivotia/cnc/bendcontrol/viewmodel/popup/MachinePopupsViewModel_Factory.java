/*
 * Supplies MachinePopupsViewModel instances to Dagger from nine javax.inject providers, one per
 * constructor argument. The constructor or create stores the providers. get() asks every provider
 * for an instance and passes the results to newInstance in constructor-parameter order, and
 * newInstance calls the view model's constructor. No model is fetched until get() runs, and each
 * get() call builds a new view model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ContinuousRetractJogModel;
import com.brivotia.cnc.bendcontrol.model.execution.JogHoldTimerModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineLimpTonModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The suppressed warnings cover unchecked and raw-type use plus two Kotlin-internal inspections;
 * suppressing them does not change behaviour.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MachinePopupsViewModel_Factory implements Factory<MachinePopupsViewModel> {
  // Providers are held rather than resolved, so every get() call looks each dependency up again;
  // whether that yields a shared or a new model depends on the provider.
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BendProgramModel> bendProgramModelProvider;

  private final Provider<ContinuousRetractJogModel> continuousRetractJogModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<ManualModeModel> manualModeModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<JogHoldTimerModel> jogHoldTimerModelProvider;

  private final Provider<MachineLimpTonModel> limpTonModelProvider;

  private final Provider<BailOutModel> bailOutModelProvider;

  // Stores the providers without calling them. All nine types differ, so a provider passed in the
  // wrong position fails to compile rather than being bound to the wrong argument.
  public MachinePopupsViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<ContinuousRetractJogModel> continuousRetractJogModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<JogHoldTimerModel> jogHoldTimerModelProvider,
      Provider<MachineLimpTonModel> limpTonModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.bendProgramModelProvider = bendProgramModelProvider;
    this.continuousRetractJogModelProvider = continuousRetractJogModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.manualModeModelProvider = manualModeModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.jogHoldTimerModelProvider = jogHoldTimerModelProvider;
    this.limpTonModelProvider = limpTonModelProvider;
    this.bailOutModelProvider = bailOutModelProvider;
  }

  // Java evaluates arguments left to right, so the providers are called in field order, machine
  // model first and bail-out model last. If one throws, the later providers are not called and no
  // view model is built.
  @Override
  public MachinePopupsViewModel get() {
    return newInstance(machineModelProvider.get(), bendProgramModelProvider.get(), continuousRetractJogModelProvider.get(), machineJogModelProvider.get(), manualModeModelProvider.get(), machineStatusModelProvider.get(), jogHoldTimerModelProvider.get(), limpTonModelProvider.get(), bailOutModelProvider.get());
  }

  // Static equivalent of the constructor; it returns a new factory on each call.
  public static MachinePopupsViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<BendProgramModel> bendProgramModelProvider,
      Provider<ContinuousRetractJogModel> continuousRetractJogModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<ManualModeModel> manualModeModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<JogHoldTimerModel> jogHoldTimerModelProvider,
      Provider<MachineLimpTonModel> limpTonModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    return new MachinePopupsViewModel_Factory(machineModelProvider, bendProgramModelProvider, continuousRetractJogModelProvider, machineJogModelProvider, manualModeModelProvider, machineStatusModelProvider, jogHoldTimerModelProvider, limpTonModelProvider, bailOutModelProvider);
  }

  // Builds the view model straight from ready model instances without touching any provider; get()
  // also goes through here, so both paths run the same constructor.
  public static MachinePopupsViewModel newInstance(MachineModel machineModel,
      BendProgramModel bendProgramModel, ContinuousRetractJogModel continuousRetractJogModel,
      MachineJogModel machineJogModel, ManualModeModel manualModeModel,
      MachineStatusModel machineStatusModel, JogHoldTimerModel jogHoldTimerModel,
      MachineLimpTonModel limpTonModel, BailOutModel bailOutModel) {
    return new MachinePopupsViewModel(machineModel, bendProgramModel, continuousRetractJogModel, machineJogModel, manualModeModel, machineStatusModel, jogHoldTimerModel, limpTonModel, bailOutModel);
  }
}
