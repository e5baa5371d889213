/*
 * Builds ManualModeViewModel instances for Dagger by holding one Provider per constructor
 * dependency and resolving them only when get() is called. The constructor and create() just store
 * the ten providers, so nothing is looked up until a view model is requested. get() then pulls one
 * value from each provider and hands them to newInstance(), which calls the ManualModeViewModel
 * constructor in the same positional order. Callers that already hold the dependencies can use
 * newInstance() directly and skip the providers.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualContinuousJogModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualStrokeModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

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
public final class ManualModeViewModel_Factory implements Factory<ManualModeViewModel> {
  // Each of the ten provider fields is final and set once in the constructor, and none is called
  // until get().
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  // Supplies the ManualModeModel, which is passed third to the view model constructor.
  private final Provider<ManualModeModel> machineManualModeModelProvider;

  private final Provider<ManualContinuousJogModel> manualContinuousJogModelProvider;

  private final Provider<ManualStrokeModel> manualStrokeModelProvider;

  private final Provider<MachineJogModel> machineJogModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<BailOutModel> bailOutModelProvider;

  // Stores the providers without calling or checking them, so a null provider is only noticed as a
  // NullPointerException on the first get().
  public ManualModeViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ManualModeModel> machineManualModeModelProvider,
      Provider<ManualContinuousJogModel> manualContinuousJogModelProvider,
      Provider<ManualStrokeModel> manualStrokeModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.machineManualModeModelProvider = machineManualModeModelProvider;
    this.manualContinuousJogModelProvider = manualContinuousJogModelProvider;
    this.manualStrokeModelProvider = manualStrokeModelProvider;
    this.machineJogModelProvider = machineJogModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.bailOutModelProvider = bailOutModelProvider;
  }

  @Override
  public ManualModeViewModel get() {
    // Calls every provider once per invocation, in field order, so each get() returns a new
    // ManualModeViewModel. Whether the dependencies themselves are shared between view models
    // depends on what each provider returns.
    return newInstance(machineModelProvider.get(), machineStatusModelProvider.get(), machineManualModeModelProvider.get(), manualContinuousJogModelProvider.get(), manualStrokeModelProvider.get(), machineJogModelProvider.get(), userSettingsModelProvider.get(), applicationLimitsProvider.get(), localSettingsModelProvider.get(), bailOutModelProvider.get());
  }

  // Static equivalent of the constructor: it takes the providers in the same order and does no
  // extra work.
  public static ManualModeViewModel_Factory create(
      Provider<MachineModel> machineModelProvider,
      Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<ManualModeModel> machineManualModeModelProvider,
      Provider<ManualContinuousJogModel> manualContinuousJogModelProvider,
      Provider<ManualStrokeModel> manualStrokeModelProvider,
      Provider<MachineJogModel> machineJogModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider,
      Provider<ApplicationLimits> applicationLimitsProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<BailOutModel> bailOutModelProvider) {
    return new ManualModeViewModel_Factory(machineModelProvider, machineStatusModelProvider, machineManualModeModelProvider, manualContinuousJogModelProvider, manualStrokeModelProvider, machineJogModelProvider, userSettingsModelProvider, applicationLimitsProvider, localSettingsModelProvider, bailOutModelProvider);
  }

  // Creates the view model from already resolved dependencies, bypassing the providers, and get()
  // also funnels through it. A change to the ManualModeViewModel constructor signature must be
  // mirrored here, in get(), in the fields and in both constructor-style entry points.
  public static ManualModeViewModel newInstance(MachineModel machineModel,
      MachineStatusModel machineStatusModel, ManualModeModel machineManualModeModel,
      ManualContinuousJogModel manualContinuousJogModel, ManualStrokeModel manualStrokeModel,
      MachineJogModel machineJogModel, UserSettingsModel userSettingsModel,
      ApplicationLimits applicationLimits, LocalSettingsModel localSettingsModel,
      BailOutModel bailOutModel) {
    return new ManualModeViewModel(machineModel, machineStatusModel, machineManualModeModel, manualContinuousJogModel, manualStrokeModel, machineJogModel, userSettingsModel, applicationLimits, localSettingsModel, bailOutModel);
  }
}
