/*
 * Assembles the bend-control application's object graph. A builder takes the running BendControl
 * instance and a ResourceBundle, then creates a component that wires models, storage systems,
 * services, views and view models through javax.inject providers. Construction runs two
 * initialization passes in a fixed order, and each pass assigns provider fields only from fields
 * already assigned, so every dependency's provider exists before a consumer captures it. Providers
 * wrapped by DoubleCheck hand out one shared instance per component, while the others build a
 * fresh object on each request. The component's one outward method, mvvmfx(), returns a map from
 * view and view-model classes to their providers for lookup by type.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.bendcontrol.controls.AddBendCell;
import com.brivotia.cnc.bendcontrol.controls.AddBendCell_Factory;
import com.brivotia.cnc.bendcontrol.controls.BendRecycler;
import com.brivotia.cnc.bendcontrol.controls.BendRecycler_Factory;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator_Factory;
import com.brivotia.cnc.bendcontrol.entity.system.BendStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.BendStorageSystem_Factory;
import com.brivotia.cnc.bendcontrol.entity.system.DieStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.DieStorageSystem_Factory;
import com.brivotia.cnc.bendcontrol.entity.system.EntityStorageOrganizer;
import com.brivotia.cnc.bendcontrol.entity.system.EntityStorageOrganizer_Factory;
import com.brivotia.cnc.bendcontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.MaterialStorageSystem_Factory;
import com.brivotia.cnc.bendcontrol.entity.system.ProgramStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.ProgramStorageSystem_Factory;
import com.brivotia.cnc.bendcontrol.entity.system.PunchStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.PunchStorageSystem_Factory;
import com.brivotia.cnc.bendcontrol.model.BleedHydraulicModel;
import com.brivotia.cnc.bendcontrol.model.BleedHydraulicModel_Factory;
import com.brivotia.cnc.bendcontrol.model.ConnectionsModel;
import com.brivotia.cnc.bendcontrol.model.ConnectionsModel_Factory;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.EditingModel_Factory;
import com.brivotia.cnc.bendcontrol.model.WifiConnectionModel;
import com.brivotia.cnc.bendcontrol.model.WifiConnectionModel_Factory;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel_Factory;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel_Factory;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel_Factory;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStopModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStopModel_Factory;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.ContinuousRetractJogModel;
import com.brivotia.cnc.bendcontrol.model.execution.ContinuousRetractJogModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.DwellTimerModel;
import com.brivotia.cnc.bendcontrol.model.execution.DwellTimerModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.JogHoldTimerModel;
import com.brivotia.cnc.bendcontrol.model.execution.JogHoldTimerModel_Factory;
import com.brivotia.cnc.bendcontrol.model.execution.SoundModel;
import com.brivotia.cnc.bendcontrol.model.execution.SoundModel_Factory;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualContinuousJogModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualContinuousJogModel_Factory;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualJogStepModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualJogStepModel_Factory;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel_Factory;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeMoveToModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeMoveToModel_Factory;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel_Factory;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualStrokeModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualStrokeModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineEepromSettingsModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineEepromSettingsModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineHomingModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineHomingModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineIdleMonitorModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineIdleMonitorModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineLimpTonModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineLimpTonModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel_Factory;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel_Factory;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel_Factory;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel_Factory;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel_Factory;
import com.brivotia.cnc.bendcontrol.model.update.ApplicationUpdateModel;
import com.brivotia.cnc.bendcontrol.model.update.ApplicationUpdateModel_Factory;
import com.brivotia.cnc.bendcontrol.model.update.MachineFirmwareUpdateModel;
import com.brivotia.cnc.bendcontrol.model.update.MachineFirmwareUpdateModel_Factory;
import com.brivotia.cnc.bendcontrol.model.update.ModuleFirmwareUpdateModel;
import com.brivotia.cnc.bendcontrol.model.update.ModuleFirmwareUpdateModel_Factory;
import com.brivotia.cnc.bendcontrol.model.update.PlatformModel;
import com.brivotia.cnc.bendcontrol.model.update.PlatformModel_Factory;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel_Factory;
import com.brivotia.cnc.bendcontrol.service.impl.SoftwareUpdateService_Factory;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareFlasherService_Factory;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.bendcontrol.util.PressMachineOperationNameResolver;
import com.brivotia.cnc.bendcontrol.view.MainView;
import com.brivotia.cnc.bendcontrol.view.MainView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.ColumnLeftView;
import com.brivotia.cnc.bendcontrol.view.left.ColumnLeftView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.CreateBendView;
import com.brivotia.cnc.bendcontrol.view.left.CreateBendView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeControlView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeControlView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeDroView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeDroView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeHomingView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeHomingView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogPadView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogPadView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogSpeedView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogSpeedView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogStepView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogStepViewModel;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogStepViewModel_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogStepView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeMoveToView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeMoveToView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeStatusBarView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeStatusBarView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeStopView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeStopView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualJogStepView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualJogStepView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeMoveToView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeMoveToView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeStateView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeStateView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.DieView;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.DieView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.MaterialView;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.MaterialView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.PunchView;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.PunchView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.run.AutoClampToBendView;
import com.brivotia.cnc.bendcontrol.view.left.run.AutoClampToBendView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.run.BendModeView;
import com.brivotia.cnc.bendcontrol.view.left.run.BendModeView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.run.ProgramProgressView;
import com.brivotia.cnc.bendcontrol.view.left.run.ProgramProgressView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.run.RunProgramView;
import com.brivotia.cnc.bendcontrol.view.left.run.RunProgramView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.run.RunView;
import com.brivotia.cnc.bendcontrol.view.left.run.RunView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.settings.MachineFirmwareFlashView;
import com.brivotia.cnc.bendcontrol.view.left.settings.MachineFirmwareFlashView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.settings.ModuleFirmwareFlashView;
import com.brivotia.cnc.bendcontrol.view.left.settings.ModuleFirmwareFlashView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.settings.SettingsView;
import com.brivotia.cnc.bendcontrol.view.left.settings.SettingsView_Factory;
import com.brivotia.cnc.bendcontrol.view.left.settings.SoftwareUpdateFromDiskView;
import com.brivotia.cnc.bendcontrol.view.left.settings.SoftwareUpdateFromDiskView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.BackgaugePopupsView;
import com.brivotia.cnc.bendcontrol.view.popup.BackgaugePopupsView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.bendcontrol.view.popup.ConnectionProblemView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.DwellTimerView;
import com.brivotia.cnc.bendcontrol.view.popup.DwellTimerView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.IdleHydraulicShutdownView;
import com.brivotia.cnc.bendcontrol.view.popup.IdleHydraulicShutdownView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.MachineAlarmPopupView;
import com.brivotia.cnc.bendcontrol.view.popup.MachineAlarmPopupView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.MachineLogView;
import com.brivotia.cnc.bendcontrol.view.popup.MachineLogView_Factory;
import com.brivotia.cnc.bendcontrol.view.popup.MachinePopupsView;
import com.brivotia.cnc.bendcontrol.view.popup.MachinePopupsView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.CommandedJogView;
import com.brivotia.cnc.bendcontrol.view.right.CommandedJogView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.DistanceToGoView;
import com.brivotia.cnc.bendcontrol.view.right.DistanceToGoView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.JogSpeedSettingsView;
import com.brivotia.cnc.bendcontrol.view.right.JogSpeedSettingsView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.KillHydraulicPowerView;
import com.brivotia.cnc.bendcontrol.view.right.KillHydraulicPowerView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.LedIndicatorsView;
import com.brivotia.cnc.bendcontrol.view.right.LedIndicatorsView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.MachineAbortView;
import com.brivotia.cnc.bendcontrol.view.right.MachineAbortView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.MachineHomingView;
import com.brivotia.cnc.bendcontrol.view.right.MachineHomingView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.PressMachineStateView;
import com.brivotia.cnc.bendcontrol.view.right.PressMachineStateView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.RamDroView;
import com.brivotia.cnc.bendcontrol.view.right.RamDroView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.RetractJogView;
import com.brivotia.cnc.bendcontrol.view.right.RetractJogView_Factory;
import com.brivotia.cnc.bendcontrol.view.right.SwitchControlHintView;
import com.brivotia.cnc.bendcontrol.view.right.SwitchControlHintView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.ActionBarView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ActionBarView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.ApplicationUpdateView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ApplicationUpdateView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.BackupView;
import com.brivotia.cnc.bendcontrol.view.toolbar.BackupView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.BleedHydraulicsView;
import com.brivotia.cnc.bendcontrol.view.toolbar.BleedHydraulicsView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.bendcontrol.view.toolbar.MachineConnectionView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.MachineFirmwareUpdateView;
import com.brivotia.cnc.bendcontrol.view.toolbar.MachineFirmwareUpdateView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.ModuleConnectionView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ModuleConnectionView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.ModuleFirmwareUpdateView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ModuleFirmwareUpdateView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.RestartSystemView;
import com.brivotia.cnc.bendcontrol.view.toolbar.RestartSystemView_Factory;
import com.brivotia.cnc.bendcontrol.view.toolbar.WifiConnectionView;
import com.brivotia.cnc.bendcontrol.view.toolbar.WifiConnectionView_Factory;
import com.brivotia.cnc.bendcontrol.viewmode.toolbar.WifiConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmode.toolbar.WifiConnectionViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.MainViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.ColumnLeftViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.ColumnLeftViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.CreateBendViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.CreateBendViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.JogSpeedSettingsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.JogSpeedSettingsViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineAbortViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineAbortViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineHomingViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineHomingViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeControlViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeControlViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeDroViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeHomingViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeHomingViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogPadViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogPadViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogSpeedViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogSpeedViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeMoveToViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeMoveToViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStatusBarViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStatusBarViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStopViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStopViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualJogStepViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualJogStepViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeMoveToViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeMoveToViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeStateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeStateViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.DieViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.DieViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.MaterialViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.MaterialViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.PunchViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.PunchViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.AutoClampToBendViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.AutoClampToBendViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.BendModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.BendModeViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.ProgramProgressViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.ProgramProgressViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunProgramViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunProgramViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.ModuleFirmwareFlashViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.ModuleFirmwareFlashViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.BackgaugePopupsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.BackgaugePopupsViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.ConnectionProblemViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.DwellTimerViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.DwellTimerViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.IdleHydraulicShutdownViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.IdleHydraulicShutdownViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.InfoViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.InfoViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineAlarmPopupViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineAlarmPopupViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineLogViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachinePopupsViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.CommandedJogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.CommandedJogViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.DistanceToGoViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.DistanceToGoViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.KillHydraulicPowerViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.KillHydraulicPowerViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.LedIndicatorsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.LedIndicatorsViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.PressMachineStateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.PressMachineStateViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RetractJogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RetractJogViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.right.SwitchControlHintViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.SwitchControlHintViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ActionBarViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ActionBarViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ApplicationUpdateViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BackupViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BackupViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BleedHydraulicsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BleedHydraulicsViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineConnectionViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleConnectionViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleFirmwareUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleFirmwareUpdateViewModel_Factory;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.RestartSystemViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.RestartSystemViewModel_Factory;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.expcore.device.connection.DeviceFinder;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.HostServices;

import javax.inject.Provider;

/**
 * The outer class holds no state and cannot be instantiated, so the static builder() is the only
 * way to obtain a component. The unchecked and rawtypes warnings are suppressed because mvvmfx()
 * casts each typed provider to a raw Provider before putting it in a map of Provider<Object>
 * values.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBendControlComponent {
  // This private constructor is never called in this code, so the outer class serves only as a
  // namespace for the builder and the component implementation.
  private DaggerBendControlComponent() {
  }

  // Each call returns a brand-new Builder, and build() also creates a new ServicesModule. Two
  // components built through separate calls therefore share none of their DoubleCheck singletons,
  // such as the JSON service or the machine model. The only things they can share are the
  // application instance and bundle that the caller passes to both.
  public static BendControlComponent.Builder builder() {
    return new Builder();
  }

  // Collects the two runtime inputs that the graph cannot create itself. Both setters return the
  // builder so calls can be chained, and calling a setter a second time replaces the earlier
  // value. Both values are required: build() refuses to proceed while either field is still null,
  // whatever order the setters were called in.
  private static final class Builder implements BendControlComponent.Builder {
    /**
     * This is the running application object. The component exposes it through
     * applicationInstanceProvider to the popup manager, MachineModel, BackGaugeModel, HostServices
     * and RestartSystemViewModel.
     */
    private BendControl applicationInstance;

    /**
     * This is the localisation bundle. It is later wrapped in resourceBundleProvider and handed to
     * BendRecycler and AddBendCell.
     */
    private ResourceBundle resourceBundle;

    @Override
    public Builder applicationInstance(BendControl applicationInstance) {
      // checkNotNull throws NullPointerException right here when given null, so a missing
      // application is reported at the setter rather than later, when some model first asks for
      // it.
      this.applicationInstance = Preconditions.checkNotNull(applicationInstance);
      return this;
    }

    @Override
    public Builder resourceBundle(ResourceBundle resourceBundle) {
      // The same null rule applies here: a null bundle fails immediately with NullPointerException
      // instead of being stored and failing inside a view.
      this.resourceBundle = Preconditions.checkNotNull(resourceBundle);
      return this;
    }

    @Override
    public BendControlComponent build() {
      // These checks catch build() being called before a setter ran, in which case the field is
      // still null and checkBuilderRequirement throws IllegalStateException naming the missing
      // class. The application instance is checked first, so when both setters were skipped the
      // error names BendControl, not ResourceBundle.
      Preconditions.checkBuilderRequirement(applicationInstance, BendControl.class);
      Preconditions.checkBuilderRequirement(resourceBundle, ResourceBundle.class);
      // A fresh ServicesModule per build means that module-provided services (JSON, popup manager,
      // notification center, device finder and others) are created per component. Nothing in this
      // code holds them statically.
      return new BendControlComponentImpl(new ServicesModule(), applicationInstance, resourceBundle);
    }
  }

  // Holds one provider field per binding that is not a bare factory. Every field is written
  // exactly once, during construction, by initialize or initialize2, and afterwards is only read,
  // either by other providers that captured it or by mvvmfx(). Because those providers capture
  // field values at assignment time, the order of assignments inside the two methods carries
  // meaning and cannot be rearranged freely.
  private static final class BendControlComponentImpl implements BendControlComponent {
    private final BendControlComponentImpl bendControlComponentImpl = this;

    /**
     * This shared JSON service is the root of the settings chain. It is passed to local settings,
     * user settings, coordinate-system names, application limits, application settings and remote
     * settings, so those singletons all load through the one service instance.
     */
    private Provider<JsonService> provideJsonServiceProvider;

    private Provider<LocalSettingsModel> localSettingsModelProvider;

    /**
     * InstanceFactory creates nothing. Every get returns the BendControl object supplied to the
     * builder, so each consumer sees the same application.
     */
    private Provider<BendControl> applicationInstanceProvider;

    private Provider<PopupManager> providePopupManagerProvider;

    private Provider<VirtualInputManager> provideVirtualInputManagerProvider;

    private Provider<MainView> mainViewProvider;

    /**
     * The application limits are obtained through the module from the JSON service and cached
     * once. They are shared by MachineModel, BendCalculator, RunViewModel, CreateBendViewModel,
     * the punch, die and material view models, the jog speed and manual mode view models, and
     * SettingsViewModel.
     */
    private Provider<ApplicationLimits> provideApplicationLimitsProvider;

    private Provider<MachineModel> machineModelProvider;

    private Provider<MachineStatusModel> machineStatusModelProvider;

    private Provider<BackGaugeModel> backGaugeModelProvider;

    private Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

    private Provider<UserSettingsModel> userSettingsModelProvider;

    private Provider<DwellTimerModel> dwellTimerModelProvider;

    private Provider<EditingModel> editingModelProvider;

    private Provider<BendModeModel> bendModeModelProvider;

    private Provider<MachineEepromSettingsModel> machineEepromSettingsModelProvider;

    private Provider<BendCalculator> bendCalculatorProvider;

    private Provider<ExecutionModel> executionModelProvider;

    private Provider<MachineJogModel> machineJogModelProvider;

    private Provider<MachineAbortModel> machineAbortModelProvider;

    private Provider<JogHoldTimerModel> jogHoldTimerModelProvider;

    /**
     * There is a single notification center per component. Many views receive it, as does
     * BailOutModel, so messages posted by one are seen through the same center by the others.
     */
    private Provider<NotificationCenter> provideNotificationCenterProvider;

    private Provider<BailOutModel> bailOutModelProvider;

    private Provider<SoundModel> soundModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<ActionBarView> actionBarViewProvider;

    /**
     * The application settings come from the module via the JSON service. They feed
     * ActionBarViewModel, RemoteSettingsModel and ApplicationUpdateModel.
     */
    private Provider<ApplicationSettings> provideApplicationSettingsProvider;

    private Provider<BackGaugeStopModel> backGaugeStopModelProvider;

    private Provider<BackgaugeCoordinateSystemModel> backgaugeCoordinateSystemModelProvider;

    private Provider<BendProgramModel> bendProgramModelProvider;

    private Provider<ManualModeStateModel> manualModeStateModelProvider;

    private Provider<BusyModel> busyModelProvider;

    private Provider<ActionBarViewModel> actionBarViewModelProvider;

    private Provider<ApplicationUpdateView> applicationUpdateViewProvider;

    private Provider<RemoteSettingsModel> remoteSettingsModelProvider;

    private Provider<PlatformModel> platformModelProvider;

    private Provider<ApplicationUpdateModel> applicationUpdateModelProvider;

    private Provider<ApplicationUpdateViewModel> applicationUpdateViewModelProvider;

    private Provider<SoftwareUpdateFromDiskView> softwareUpdateFromDiskViewProvider;

    private Provider<SoftwareUpdateFromDiskViewModel> softwareUpdateFromDiskViewModelProvider;

    private Provider<RestartSystemView> restartSystemViewProvider;

    private Provider<RestartSystemViewModel> restartSystemViewModelProvider;

    private Provider<MachineFirmwareFlashView> machineFirmwareFlashViewProvider;

    private Provider<FirmwareUpdaterService> provideRemoteFirmwareUpdateServiceProvider;

    private Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider;

    private Provider<MachineFirmwareFlashViewModel> machineFirmwareFlashViewModelProvider;

    private Provider<ModuleFirmwareFlashView> moduleFirmwareFlashViewProvider;

    private Provider<ModuleFirmwareUpdateModel> moduleFirmwareUpdateModelProvider;

    private Provider<ModuleFirmwareFlashViewModel> moduleFirmwareFlashViewModelProvider;

    private Provider<MachineFirmwareUpdateView> machineFirmwareUpdateViewProvider;

    private Provider<MachineFirmwareUpdateViewModel> machineFirmwareUpdateViewModelProvider;

    private Provider<ModuleFirmwareUpdateView> moduleFirmwareUpdateViewProvider;

    private Provider<ModuleFirmwareUpdateViewModel> moduleFirmwareUpdateViewModelProvider;

    private Provider<MachineConnectionView> machineConnectionViewProvider;

    private Provider<ModuleConnectionView> moduleConnectionViewProvider;

    private Provider<DeviceFinder> provideDeviceFinderProvider;

    private Provider<ConnectionsModel> connectionsModelProvider;

    private Provider<MachineConnectionViewModel> machineConnectionViewModelProvider;

    private Provider<ModuleConnectionViewModel> moduleConnectionViewModelProvider;

    /**
     * This wraps the builder's bundle the same way applicationInstanceProvider wraps the
     * application, returning the same object on every get.
     */
    private Provider<ResourceBundle> resourceBundleProvider;

    private Provider<CoordinateSystemNamesModel> coordinateSystemNamesModelProvider;

    private Provider<BendRecycler> bendRecyclerProvider;

    private Provider<AddBendCell> addBendCellProvider;

    private Provider<RunView> runViewProvider;

    private Provider<EntityStorageOrganizer> entityStorageOrganizerProvider;

    private Provider<PunchStorageSystem> punchStorageSystemProvider;

    private Provider<DieStorageSystem> dieStorageSystemProvider;

    private Provider<MaterialStorageSystem> materialStorageSystemProvider;

    private Provider<BendStorageSystem> bendStorageSystemProvider;

    private Provider<ProgramStorageSystem> programStorageSystemProvider;

    private Provider<RunViewModel> runViewModelProvider;

    private Provider<ColumnLeftView> columnLeftViewProvider;

    private Provider<ManualModeModel> manualModeModelProvider;

    private Provider<ColumnLeftViewModel> columnLeftViewModelProvider;

    private Provider<CreateBendView> createBendViewProvider;

    private Provider<CreateBendViewModel> createBendViewModelProvider;

    private Provider<PunchView> punchViewProvider;

    private Provider<PunchViewModel> punchViewModelProvider;

    private Provider<DieView> dieViewProvider;

    private Provider<DieViewModel> dieViewModelProvider;

    private Provider<MaterialView> materialViewProvider;

    private Provider<MaterialViewModel> materialViewModelProvider;

    private Provider<RunProgramView> runProgramViewProvider;

    private Provider<RunProgramViewModel> runProgramViewModelProvider;

    private Provider<ProgramProgressView> programProgressViewProvider;

    private Provider<ProgramProgressViewModel> programProgressViewModelProvider;

    private Provider<JogSpeedSettingsViewModel> jogSpeedSettingsViewModelProvider;

    private Provider<AutoClampToBendViewModel> autoClampToBendViewModelProvider;

    private Provider<BendModeView> bendModeViewProvider;

    private Provider<BendModeViewModel> bendModeViewModelProvider;

    private Provider<MachineHomingView> machineHomingViewProvider;

    private Provider<MachineHomingModel> machineHomingModelProvider;

    private Provider<MachineHomingViewModel> machineHomingViewModelProvider;

    private Provider<MachineAbortViewModel> machineAbortViewModelProvider;

    private Provider<PressMachineStateViewModel> pressMachineStateViewModelProvider;

    private Provider<RamDroViewModel> ramDroViewModelProvider;

    private Provider<CommandedJogViewModel> commandedJogViewModelProvider;

    private Provider<DistanceToGoViewModel> distanceToGoViewModelProvider;

    private Provider<LedIndicatorsViewModel> ledIndicatorsViewModelProvider;

    private Provider<ConnectionProblemView> connectionProblemViewProvider;

    private Provider<ConnectionProblemViewModel> connectionProblemViewModelProvider;

    private Provider<ContinuousRetractJogModel> continuousRetractJogModelProvider;

    private Provider<MachineLimpTonModel> machineLimpTonModelProvider;

    private Provider<PressMachineOperationNameResolver> providePressMachineOperationNameResolverProvider;

    private Provider<MachinePopupsView> machinePopupsViewProvider;

    private Provider<MachinePopupsViewModel> machinePopupsViewModelProvider;

    private Provider<DwellTimerView> dwellTimerViewProvider;

    private Provider<DwellTimerViewModel> dwellTimerViewModelProvider;

    private Provider<MachineLogView> machineLogViewProvider;

    private Provider<MachineLogViewModel> machineLogViewModelProvider;

    private Provider<BackGaugeControlViewModel> backGaugeControlViewModelProvider;

    private Provider<BackGaugeJogModel> backGaugeJogModelProvider;

    private Provider<BackGaugeJogPadViewModel> backGaugeJogPadViewModelProvider;

    private Provider<BackGaugeMoveToViewModel> backGaugeMoveToViewModelProvider;

    private Provider<BackGaugeStatusBarViewModel> backGaugeStatusBarViewModelProvider;

    private Provider<BackGaugeDroViewModel> backGaugeDroViewModelProvider;

    private Provider<BackGaugeJogStepViewModel> backGaugeJogStepViewModelProvider;

    private Provider<BackGaugeJogSpeedViewModel> backGaugeJogSpeedViewModelProvider;

    private Provider<HostServices> provideHostServicesProvider;

    private Provider<BackGaugeHomingView> backGaugeHomingViewProvider;

    private Provider<BackGaugeHomingViewModel> backGaugeHomingViewModelProvider;

    private Provider<BackGaugeStopViewModel> backGaugeStopViewModelProvider;

    private Provider<RetractJogViewModel> retractJogViewModelProvider;

    private Provider<KillHydraulicPowerViewModel> killHydraulicPowerViewModelProvider;

    private Provider<BackupView> backupViewProvider;

    private Provider<BackupViewModel> backupViewModelProvider;

    private Provider<IdleHydraulicShutdownView> idleHydraulicShutdownViewProvider;

    private Provider<MachineIdleMonitorModel> machineIdleMonitorModelProvider;

    private Provider<IdleHydraulicShutdownViewModel> idleHydraulicShutdownViewModelProvider;

    private Provider<ManualModeView> manualModeViewProvider;

    private Provider<ManualContinuousJogModel> manualContinuousJogModelProvider;

    private Provider<ManualStrokeModel> manualStrokeModelProvider;

    private Provider<ManualModeViewModel> manualModeViewModelProvider;

    private Provider<SettingsView> settingsViewProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<ManualJogStepModel> manualJogStepModelProvider;

    private Provider<ManualJogStepViewModel> manualJogStepViewModelProvider;

    private Provider<ManualJogStepView> manualJogStepViewProvider;

    private Provider<ManualModeMoveToModel> manualModeMoveToModelProvider;

    private Provider<ManualModeMoveToViewModel> manualModeMoveToViewModelProvider;

    private Provider<ManualModeMoveToView> manualModeMoveToViewProvider;

    private Provider<ManualModeStateViewModel> manualModeStateViewModelProvider;

    private Provider<BleedHydraulicsView> bleedHydraulicsViewProvider;

    private Provider<BleedHydraulicModel> bleedHydraulicModelProvider;

    private Provider<BleedHydraulicsViewModel> bleedHydraulicsViewModelProvider;

    private Provider<InfoView> infoViewProvider;

    private Provider<BackgaugePopupsView> backgaugePopupsViewProvider;

    private Provider<BackgaugePopupsViewModel> backgaugePopupsViewModelProvider;

    private Provider<SwitchControlHintViewModel> switchControlHintViewModelProvider;

    private Provider<MachineAlarmPopupViewModel> machineAlarmPopupViewModelProvider;

    private Provider<MachineAlarmPopupView> machineAlarmPopupViewProvider;

    private Provider<WifiConnectionModel> wifiConnectionModelProvider;

    private Provider<WifiConnectionViewModel> wifiConnectionViewModelProvider;

    private Provider<WifiConnectionView> wifiConnectionViewProvider;

    /**
     * Wiring is split over two methods that must run in this order. initialize2 reads providers
     * such as machineAbortModelProvider, machineJogModelProvider, bailOutModelProvider and
     * busyModelProvider, which only initialize assigns. Running initialize2 first would pass those
     * still-null fields into the factories it creates.
     */
    private BendControlComponentImpl(ServicesModule servicesModuleParam,
        BendControl applicationInstanceParam, ResourceBundle resourceBundleParam) {

      initialize(servicesModuleParam, applicationInstanceParam, resourceBundleParam);
      initialize2(servicesModuleParam, applicationInstanceParam, resourceBundleParam);
    }

    /**
     * Assigns the first batch of providers in dependency order, where each statement may reference
     * only fields assigned above it. For example, localSettingsModelProvider needs
     * provideJsonServiceProvider from the line before. provideVirtualInputManagerProvider needs
     * both local settings and the popup manager, so it must come after both. Moving a line above
     * one of its inputs would capture a null field.
     */
    private void initialize(final ServicesModule servicesModuleParam,
        final BendControl applicationInstanceParam, final ResourceBundle resourceBundleParam) {
      // DoubleCheck wraps the module's factory so the JSON service is created on the first get and
      // that same instance is returned on every later get. This gives exactly one JSON service per
      // component, however many consumers ask for it.
      this.provideJsonServiceProvider = DoubleCheck.provider(ServicesModule_ProvideJsonServiceFactory.create(servicesModuleParam));
      this.localSettingsModelProvider = DoubleCheck.provider(LocalSettingsModel_Factory.create(provideJsonServiceProvider));
      // This is assigned before providePopupManagerProvider and machineModelProvider because both
      // capture it as an argument.
      this.applicationInstanceProvider = InstanceFactory.create(applicationInstanceParam);
      this.providePopupManagerProvider = DoubleCheck.provider(ServicesModule_ProvidePopupManagerFactory.create(servicesModuleParam, applicationInstanceProvider));
      this.provideVirtualInputManagerProvider = DoubleCheck.provider(ServicesModule_ProvideVirtualInputManagerFactory.create(servicesModuleParam, localSettingsModelProvider, providePopupManagerProvider));
      // MainView is left unscoped, so each request through the map builds a new view. The
      // virtual-input manager and popup manager it receives are still the shared singletons.
      this.mainViewProvider = MainView_Factory.create(provideVirtualInputManagerProvider, providePopupManagerProvider);
      this.provideApplicationLimitsProvider = DoubleCheck.provider(ServicesModule_ProvideApplicationLimitsFactory.create(servicesModuleParam, provideJsonServiceProvider));
      // MachineModel is cached once and fed the application and the limits. Many models and view
      // models below take machineModelProvider, so they all hold the same machine object. It must
      // be assigned before machineStatusModelProvider, which derives from it.
      this.machineModelProvider = DoubleCheck.provider(MachineModel_Factory.create(applicationInstanceProvider, provideApplicationLimitsProvider));
      this.machineStatusModelProvider = DoubleCheck.provider(MachineStatusModel_Factory.create(machineModelProvider));
      this.backGaugeModelProvider = DoubleCheck.provider(BackGaugeModel_Factory.create(applicationInstanceProvider));
      // The back-gauge status model is derived from the back-gauge model just above, mirroring how
      // machineStatusModelProvider is derived from machineModelProvider two lines earlier.
      this.backGaugeStatusModelProvider = DoubleCheck.provider(BackGaugeStatusModel_Factory.create(backGaugeModelProvider));
      this.userSettingsModelProvider = DoubleCheck.provider(UserSettingsModel_Factory.create(provideJsonServiceProvider));
      // The dwell timer needs user settings and machine status, which is why
      // userSettingsModelProvider is assigned on the line before even though the two settings
      // models share only the JSON service.
      this.dwellTimerModelProvider = DoubleCheck.provider(DwellTimerModel_Factory.create(userSettingsModelProvider, machineStatusModelProvider));
      this.editingModelProvider = DoubleCheck.provider(EditingModel_Factory.create());
      // BendModeModel takes six providers: machine status, back-gauge status, back-gauge model,
      // machine model, dwell timer and editing model. The editing model is assigned on the line
      // just above for that reason.
      this.bendModeModelProvider = DoubleCheck.provider(BendModeModel_Factory.create(machineStatusModelProvider, backGaugeStatusModelProvider, backGaugeModelProvider, machineModelProvider, dwellTimerModelProvider, editingModelProvider));
      this.machineEepromSettingsModelProvider = DoubleCheck.provider(MachineEepromSettingsModel_Factory.create(machineModelProvider));
      // This provider has no DoubleCheck, so every consumer that asks for BendCalculator gets its
      // own instance. Its inputs (user settings, machine, EEPROM settings and limits) are all
      // singletons, so separate calculators read the same underlying settings and machine objects.
      this.bendCalculatorProvider = BendCalculator_Factory.create(userSettingsModelProvider, machineModelProvider, machineEepromSettingsModelProvider, provideApplicationLimitsProvider);
      // ExecutionModel is a singleton, so it keeps the single BendCalculator it receives when
      // first created. Other holders of bendCalculatorProvider get different calculator objects.
      this.executionModelProvider = DoubleCheck.provider(ExecutionModel_Factory.create(bendCalculatorProvider, bendModeModelProvider));
      // MachineJogModel sits at the centre of motion control. Abort, hold timer, bail-out, bend
      // program, manual mode, homing, retract and bleed models, plus several view models, take
      // this provider, so it must be assigned before all of them.
      this.machineJogModelProvider = DoubleCheck.provider(MachineJogModel_Factory.create(machineModelProvider, machineStatusModelProvider, localSettingsModelProvider, bendModeModelProvider, userSettingsModelProvider, executionModelProvider));
      this.machineAbortModelProvider = DoubleCheck.provider(MachineAbortModel_Factory.create(machineJogModelProvider, machineStatusModelProvider));
      // The jog hold timer needs the abort model from the line above as well as local settings and
      // machine status.
      this.jogHoldTimerModelProvider = DoubleCheck.provider(JogHoldTimerModel_Factory.create(localSettingsModelProvider, machineStatusModelProvider, machineAbortModelProvider));
      this.provideNotificationCenterProvider = DoubleCheck.provider(ServicesModule_ProvideNotificationCenterFactory.create(servicesModuleParam));
      // BailOutModel gathers seven providers, including both timers, the jog model and the
      // notification center. The notification center is assigned on the line just above for this
      // line's sake.
      this.bailOutModelProvider = DoubleCheck.provider(BailOutModel_Factory.create(machineModelProvider, backGaugeModelProvider, backGaugeStatusModelProvider, dwellTimerModelProvider, jogHoldTimerModelProvider, machineJogModelProvider, provideNotificationCenterProvider));
      this.soundModelProvider = DoubleCheck.provider(SoundModel_Factory.create(machineStatusModelProvider, bailOutModelProvider));
      // MainViewModel is unscoped, so each lookup creates a new view model, while the sound and
      // machine models it holds stay shared.
      this.mainViewModelProvider = MainViewModel_Factory.create(soundModelProvider, machineModelProvider);
      this.actionBarViewProvider = ActionBarView_Factory.create(provideNotificationCenterProvider);
      this.provideApplicationSettingsProvider = DoubleCheck.provider(ServicesModule_ProvideApplicationSettingsFactory.create(servicesModuleParam, provideJsonServiceProvider));
      this.backGaugeStopModelProvider = DoubleCheck.provider(BackGaugeStopModel_Factory.create(backGaugeModelProvider));
      this.backgaugeCoordinateSystemModelProvider = DoubleCheck.provider(BackgaugeCoordinateSystemModel_Factory.create(backGaugeModelProvider));
      // BendProgramModel takes sixteen providers, from the jog model through to
      // bendCalculatorProvider. The back-gauge stop and coordinate-system models are assigned on
      // the two lines above for this reason. As a singleton, it keeps whichever BendCalculator
      // instance it gets at first creation.
      this.bendProgramModelProvider = DoubleCheck.provider(BendProgramModel_Factory.create(machineJogModelProvider, backGaugeModelProvider, backGaugeStopModelProvider, localSettingsModelProvider, backgaugeCoordinateSystemModelProvider, backGaugeStatusModelProvider, machineStatusModelProvider, userSettingsModelProvider, dwellTimerModelProvider, bendModeModelProvider, bailOutModelProvider, executionModelProvider, machineModelProvider, editingModelProvider, machineAbortModelProvider, bendCalculatorProvider));
      this.manualModeStateModelProvider = DoubleCheck.provider(ManualModeStateModel_Factory.create());
      // BusyModel is unscoped: each consumer gets its own BusyModel object. Both inputs, the bend
      // program and the manual-mode state, are singletons, so every BusyModel looks at the same
      // program and manual-mode state.
      this.busyModelProvider = BusyModel_Factory.create(bendProgramModelProvider, manualModeStateModelProvider);
      this.actionBarViewModelProvider = ActionBarViewModel_Factory.create(provideApplicationSettingsProvider, busyModelProvider);
      this.applicationUpdateViewProvider = ApplicationUpdateView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // RemoteSettingsModel is built from the JSON service and application settings. It is shared
      // by the platform model, the application-update model, the remote firmware update service
      // and all four firmware view models.
      this.remoteSettingsModelProvider = DoubleCheck.provider(RemoteSettingsModel_Factory.create(provideJsonServiceProvider, provideApplicationSettingsProvider));
      this.platformModelProvider = DoubleCheck.provider(PlatformModel_Factory.create(machineModelProvider, remoteSettingsModelProvider));
      this.applicationUpdateModelProvider = DoubleCheck.provider(ApplicationUpdateModel_Factory.create(provideApplicationSettingsProvider, remoteSettingsModelProvider, SoftwareUpdateService_Factory.create(), platformModelProvider));
      this.applicationUpdateViewModelProvider = ApplicationUpdateViewModel_Factory.create(applicationUpdateModelProvider, remoteSettingsModelProvider);
      this.softwareUpdateFromDiskViewProvider = SoftwareUpdateFromDiskView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
      this.softwareUpdateFromDiskViewModelProvider = SoftwareUpdateFromDiskViewModel_Factory.create(SoftwareUpdateService_Factory.create());
      this.restartSystemViewProvider = RestartSystemView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // RestartSystemViewModel takes the application instance itself, alongside a BusyModel of its
      // own.
      this.restartSystemViewModelProvider = RestartSystemViewModel_Factory.create(applicationInstanceProvider, busyModelProvider);
      this.machineFirmwareFlashViewProvider = MachineFirmwareFlashView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // This service provider is unscoped and is shared only as a provider. The machine and module
      // firmware update models each receive a separate FirmwareUpdaterService, and the same holds
      // for the inline FirmwareFlasherService factories.
      this.provideRemoteFirmwareUpdateServiceProvider = ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory.create(servicesModuleParam, remoteSettingsModelProvider);
      this.machineFirmwareUpdateModelProvider = MachineFirmwareUpdateModel_Factory.create(machineModelProvider, platformModelProvider, provideRemoteFirmwareUpdateServiceProvider, FirmwareFlasherService_Factory.create(), remoteSettingsModelProvider);
      this.machineFirmwareFlashViewModelProvider = MachineFirmwareFlashViewModel_Factory.create(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, busyModelProvider);
      this.moduleFirmwareFlashViewProvider = ModuleFirmwareFlashView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.moduleFirmwareUpdateModelProvider = DoubleCheck.provider(ModuleFirmwareUpdateModel_Factory.create(backGaugeModelProvider, platformModelProvider, provideRemoteFirmwareUpdateServiceProvider, FirmwareFlasherService_Factory.create(), remoteSettingsModelProvider));
      this.moduleFirmwareFlashViewModelProvider = ModuleFirmwareFlashViewModel_Factory.create(moduleFirmwareUpdateModelProvider, remoteSettingsModelProvider, backGaugeModelProvider, busyModelProvider);
      this.machineFirmwareUpdateViewProvider = MachineFirmwareUpdateView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.machineFirmwareUpdateViewModelProvider = MachineFirmwareUpdateViewModel_Factory.create(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, busyModelProvider);
      this.moduleFirmwareUpdateViewProvider = ModuleFirmwareUpdateView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.moduleFirmwareUpdateViewModelProvider = ModuleFirmwareUpdateViewModel_Factory.create(moduleFirmwareUpdateModelProvider, remoteSettingsModelProvider, backGaugeModelProvider, busyModelProvider);
      this.machineConnectionViewProvider = MachineConnectionView_Factory.create(providePopupManagerProvider);
      this.moduleConnectionViewProvider = ModuleConnectionView_Factory.create(providePopupManagerProvider);
      this.provideDeviceFinderProvider = DoubleCheck.provider(ServicesModule_ProvideDeviceFinderFactory.create(servicesModuleParam));
      // A single ConnectionsModel built on the shared device finder serves both the machine and
      // module connection view models, which differ only in taking the machine model or the
      // back-gauge model.
      this.connectionsModelProvider = DoubleCheck.provider(ConnectionsModel_Factory.create(provideDeviceFinderProvider));
      this.machineConnectionViewModelProvider = MachineConnectionViewModel_Factory.create(connectionsModelProvider, machineModelProvider, busyModelProvider);
      this.moduleConnectionViewModelProvider = ModuleConnectionViewModel_Factory.create(connectionsModelProvider, backGaugeModelProvider, busyModelProvider);
      this.resourceBundleProvider = InstanceFactory.create(resourceBundleParam);
      this.coordinateSystemNamesModelProvider = DoubleCheck.provider(CoordinateSystemNamesModel_Factory.create(provideJsonServiceProvider));
      // BendRecycler is unscoped and needs the bundle, coordinate-system names, limits, a
      // calculator and the machine model. Every RunView built through runViewProvider therefore
      // gets a new recycler and a new AddBendCell.
      this.bendRecyclerProvider = BendRecycler_Factory.create(resourceBundleProvider, coordinateSystemNamesModelProvider, provideApplicationLimitsProvider, bendCalculatorProvider, machineModelProvider);
      this.addBendCellProvider = AddBendCell_Factory.create(resourceBundleProvider);
      this.runViewProvider = RunView_Factory.create(providePopupManagerProvider, bendRecyclerProvider, addBendCellProvider, editingModelProvider);
      // The entity storage organizer is a singleton that every storage system below receives. It
      // is also given to BackupViewModel, so backups see the same organizer that the punch, die,
      // material, bend and program storages use.
      this.entityStorageOrganizerProvider = DoubleCheck.provider(EntityStorageOrganizer_Factory.create());
      this.punchStorageSystemProvider = DoubleCheck.provider(PunchStorageSystem_Factory.create(entityStorageOrganizerProvider));
      this.dieStorageSystemProvider = DoubleCheck.provider(DieStorageSystem_Factory.create(entityStorageOrganizerProvider));
      this.materialStorageSystemProvider = DoubleCheck.provider(MaterialStorageSystem_Factory.create(entityStorageOrganizerProvider));
      // Bend storage depends on the organizer and on the punch, die and material storages, so
      // those three lines must precede it. Program storage on the next line depends in turn on
      // bend storage.
      this.bendStorageSystemProvider = DoubleCheck.provider(BendStorageSystem_Factory.create(entityStorageOrganizerProvider, punchStorageSystemProvider, dieStorageSystemProvider, materialStorageSystemProvider));
      this.programStorageSystemProvider = DoubleCheck.provider(ProgramStorageSystem_Factory.create(bendStorageSystemProvider, entityStorageOrganizerProvider));
      // RunViewModel receives bendCalculatorProvider twice, as its third argument and its last.
      // Because that provider does not cache, nothing here makes the two arguments the same
      // calculator object.
      this.runViewModelProvider = RunViewModel_Factory.create(programStorageSystemProvider, bendStorageSystemProvider, bendCalculatorProvider, editingModelProvider, executionModelProvider, bendProgramModelProvider, machineModelProvider, provideApplicationLimitsProvider, localSettingsModelProvider, bendCalculatorProvider);
      this.columnLeftViewProvider = ColumnLeftView_Factory.create(provideNotificationCenterProvider, editingModelProvider);
      // ManualModeModel is a singleton that combines the machine, user settings, jog, status,
      // bail-out and manual-mode state. Column-left, manual jog, stroke, move-to and popup models
      // all take it.
      this.manualModeModelProvider = DoubleCheck.provider(ManualModeModel_Factory.create(machineModelProvider, userSettingsModelProvider, machineJogModelProvider, machineStatusModelProvider, bailOutModelProvider, manualModeStateModelProvider));
      this.columnLeftViewModelProvider = ColumnLeftViewModel_Factory.create(machineModelProvider, manualModeModelProvider, executionModelProvider, busyModelProvider, editingModelProvider, bendProgramModelProvider, backGaugeModelProvider, manualModeStateModelProvider);
      // CreateBendView is the only view wrapped in DoubleCheck. Every lookup of CreateBendView
      // through the map returns the same view object, while the other views are rebuilt per
      // request.
      this.createBendViewProvider = DoubleCheck.provider(CreateBendView_Factory.create(providePopupManagerProvider, editingModelProvider, provideNotificationCenterProvider));
      // CreateBendViewModel takes eleven providers, spanning storage systems, calculator, limits,
      // names, editing, machine, local settings and jog. All of them are assigned above this line.
      this.createBendViewModelProvider = CreateBendViewModel_Factory.create(bendStorageSystemProvider, bendCalculatorProvider, punchStorageSystemProvider, dieStorageSystemProvider, materialStorageSystemProvider, provideApplicationLimitsProvider, coordinateSystemNamesModelProvider, editingModelProvider, machineModelProvider, localSettingsModelProvider, machineJogModelProvider);
      this.punchViewProvider = PunchView_Factory.create(providePopupManagerProvider, editingModelProvider, provideNotificationCenterProvider);
      this.punchViewModelProvider = PunchViewModel_Factory.create(provideApplicationLimitsProvider, punchStorageSystemProvider, localSettingsModelProvider);
      this.dieViewProvider = DieView_Factory.create(providePopupManagerProvider, editingModelProvider, provideNotificationCenterProvider);
      this.dieViewModelProvider = DieViewModel_Factory.create(dieStorageSystemProvider, provideApplicationLimitsProvider, localSettingsModelProvider);
      this.materialViewProvider = MaterialView_Factory.create(providePopupManagerProvider, editingModelProvider, provideNotificationCenterProvider);
      this.materialViewModelProvider = MaterialViewModel_Factory.create(materialStorageSystemProvider, localSettingsModelProvider, provideApplicationLimitsProvider);
      this.runProgramViewProvider = RunProgramView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // RunProgramViewModel draws on ten singletons, including abort, jog and bail-out. It is a
      // new instance per lookup, but the models it reads are shared with the rest of the graph.
      this.runProgramViewModelProvider = RunProgramViewModel_Factory.create(machineModelProvider, machineStatusModelProvider, bendProgramModelProvider, bendModeModelProvider, backGaugeModelProvider, executionModelProvider, editingModelProvider, machineAbortModelProvider, machineJogModelProvider, bailOutModelProvider);
      this.programProgressViewProvider = ProgramProgressView_Factory.create(provideNotificationCenterProvider);
      this.programProgressViewModelProvider = ProgramProgressViewModel_Factory.create(bendProgramModelProvider, executionModelProvider);
      this.jogSpeedSettingsViewModelProvider = JogSpeedSettingsViewModel_Factory.create(provideApplicationLimitsProvider, localSettingsModelProvider, machineStatusModelProvider, busyModelProvider);
      this.autoClampToBendViewModelProvider = AutoClampToBendViewModel_Factory.create(machineJogModelProvider, userSettingsModelProvider);
      this.bendModeViewProvider = BendModeView_Factory.create(provideNotificationCenterProvider);
      this.bendModeViewModelProvider = BendModeViewModel_Factory.create(bendModeModelProvider, executionModelProvider, editingModelProvider);
      this.machineHomingViewProvider = MachineHomingView_Factory.create(providePopupManagerProvider);
      // The homing model is cached and depends on the machine, jog and status models. It must be
      // assigned before machineHomingViewModelProvider on the next line.
      this.machineHomingModelProvider = DoubleCheck.provider(MachineHomingModel_Factory.create(machineModelProvider, machineJogModelProvider, machineStatusModelProvider));
      // MachineHomingViewModel is the only view model here wrapped in DoubleCheck, so repeated
      // lookups return one instance. Its BusyModel is fetched once when that instance is created.
      this.machineHomingViewModelProvider = DoubleCheck.provider(MachineHomingViewModel_Factory.create(machineStatusModelProvider, machineHomingModelProvider, machineModelProvider, busyModelProvider));
      this.machineAbortViewModelProvider = MachineAbortViewModel_Factory.create(machineStatusModelProvider, machineAbortModelProvider);
      this.pressMachineStateViewModelProvider = PressMachineStateViewModel_Factory.create(machineStatusModelProvider);
      this.ramDroViewModelProvider = RamDroViewModel_Factory.create(machineStatusModelProvider, localSettingsModelProvider, machineModelProvider);
      this.commandedJogViewModelProvider = CommandedJogViewModel_Factory.create(machineStatusModelProvider, localSettingsModelProvider);
      this.distanceToGoViewModelProvider = DistanceToGoViewModel_Factory.create(machineStatusModelProvider, localSettingsModelProvider);
      this.ledIndicatorsViewModelProvider = LedIndicatorsViewModel_Factory.create(machineStatusModelProvider);
      this.connectionProblemViewProvider = ConnectionProblemView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // This is the last assignment of the first pass. ConnectionProblemViewModel reads only the
      // machine and back-gauge models, both assigned near the top.
      this.connectionProblemViewModelProvider = ConnectionProblemViewModel_Factory.create(machineModelProvider, backGaugeModelProvider);
    }

    /**
     * Finishes the wiring with the remaining providers. It depends on fields set by initialize,
     * which is why the constructor calls it second. Within this method the same top-down rule
     * holds. Its application-instance and bundle parameters are not referenced here, because
     * applicationInstanceProvider and resourceBundleProvider already exist.
     */
    private void initialize2(final ServicesModule servicesModuleParam,
        final BendControl applicationInstanceParam, final ResourceBundle resourceBundleParam) {
      // Continuous retract is assigned first in this pass because machinePopupsViewModelProvider
      // and retractJogViewModelProvider below both capture it.
      this.continuousRetractJogModelProvider = DoubleCheck.provider(ContinuousRetractJogModel_Factory.create(machineAbortModelProvider, machineJogModelProvider, machineStatusModelProvider, localSettingsModelProvider));
      // The limp-ton model needs machine, manual-mode state and machine status. It is consumed by
      // MachinePopupsViewModel three lines down.
      this.machineLimpTonModelProvider = DoubleCheck.provider(MachineLimpTonModel_Factory.create(machineModelProvider, manualModeStateModelProvider, machineStatusModelProvider));
      // The operation-name resolver comes from the module and is cached. It is passed only to
      // MachinePopupsView.
      this.providePressMachineOperationNameResolverProvider = DoubleCheck.provider(ServicesModule_ProvidePressMachineOperationNameResolverFactory.create(servicesModuleParam));
      this.machinePopupsViewProvider = MachinePopupsView_Factory.create(providePopupManagerProvider, providePressMachineOperationNameResolverProvider);
      // MachinePopupsViewModel takes nine providers, including the continuous-retract and limp-ton
      // models from the start of this method and the manual-mode, hold-timer and bail-out models
      // from initialize.
      this.machinePopupsViewModelProvider = MachinePopupsViewModel_Factory.create(machineModelProvider, bendProgramModelProvider, continuousRetractJogModelProvider, machineJogModelProvider, manualModeModelProvider, machineStatusModelProvider, jogHoldTimerModelProvider, machineLimpTonModelProvider, bailOutModelProvider);
      this.dwellTimerViewProvider = DwellTimerView_Factory.create(providePopupManagerProvider);
      this.dwellTimerViewModelProvider = DwellTimerViewModel_Factory.create(dwellTimerModelProvider);
      this.machineLogViewProvider = MachineLogView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
      this.machineLogViewModelProvider = MachineLogViewModel_Factory.create(machineModelProvider, busyModelProvider);
      this.backGaugeControlViewModelProvider = BackGaugeControlViewModel_Factory.create(backGaugeModelProvider, busyModelProvider);
      // One BackGaugeJogModel is shared by the jog-pad, move-to, jog-step and jog-speed view
      // models. A jog setting changed through one of them is therefore seen by the others.
      this.backGaugeJogModelProvider = DoubleCheck.provider(BackGaugeJogModel_Factory.create(backGaugeModelProvider, backGaugeStatusModelProvider, localSettingsModelProvider));
      this.backGaugeJogPadViewModelProvider = BackGaugeJogPadViewModel_Factory.create(backGaugeJogModelProvider, busyModelProvider, backGaugeModelProvider);
      this.backGaugeMoveToViewModelProvider = BackGaugeMoveToViewModel_Factory.create(localSettingsModelProvider, backGaugeModelProvider, backgaugeCoordinateSystemModelProvider, backGaugeJogModelProvider);
      this.backGaugeStatusBarViewModelProvider = BackGaugeStatusBarViewModel_Factory.create(backGaugeStatusModelProvider);
      this.backGaugeDroViewModelProvider = BackGaugeDroViewModel_Factory.create(coordinateSystemNamesModelProvider, backGaugeStatusModelProvider, backgaugeCoordinateSystemModelProvider, localSettingsModelProvider, busyModelProvider);
      this.backGaugeJogStepViewModelProvider = BackGaugeJogStepViewModel_Factory.create(localSettingsModelProvider, backGaugeJogModelProvider);
      this.backGaugeJogSpeedViewModelProvider = BackGaugeJogSpeedViewModel_Factory.create(backGaugeJogModelProvider, localSettingsModelProvider);
      // HostServices is obtained through the module from the application instance and cached. Its
      // only consumer here is BackGaugeHomingView.
      this.provideHostServicesProvider = DoubleCheck.provider(ServicesModule_ProvideHostServicesFactory.create(servicesModuleParam, applicationInstanceProvider));
      this.backGaugeHomingViewProvider = BackGaugeHomingView_Factory.create(providePopupManagerProvider, provideHostServicesProvider);
      this.backGaugeHomingViewModelProvider = BackGaugeHomingViewModel_Factory.create(backgaugeCoordinateSystemModelProvider, backGaugeStatusModelProvider, backGaugeModelProvider);
      this.backGaugeStopViewModelProvider = BackGaugeStopViewModel_Factory.create(backGaugeStopModelProvider, backGaugeModelProvider);
      // RetractJogViewModel uses the continuous-retract singleton assigned at the start of this
      // method, together with machine status and its own BusyModel.
      this.retractJogViewModelProvider = RetractJogViewModel_Factory.create(machineStatusModelProvider, continuousRetractJogModelProvider, busyModelProvider);
      this.killHydraulicPowerViewModelProvider = KillHydraulicPowerViewModel_Factory.create(machineModelProvider);
      this.backupViewProvider = BackupView_Factory.create(providePopupManagerProvider, editingModelProvider, provideVirtualInputManagerProvider);
      // BackupViewModel receives the same entity storage organizer singleton that backs every
      // storage system.
      this.backupViewModelProvider = BackupViewModel_Factory.create(entityStorageOrganizerProvider, busyModelProvider);
      this.idleHydraulicShutdownViewProvider = IdleHydraulicShutdownView_Factory.create(providePopupManagerProvider);
      // The idle monitor is a singleton over machine status and machine model. It must be assigned
      // before the idle-shutdown view model on the next line, its only consumer in this component.
      this.machineIdleMonitorModelProvider = DoubleCheck.provider(MachineIdleMonitorModel_Factory.create(machineStatusModelProvider, machineModelProvider));
      this.idleHydraulicShutdownViewModelProvider = IdleHydraulicShutdownViewModel_Factory.create(machineIdleMonitorModelProvider);
      this.manualModeViewProvider = ManualModeView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
      // The continuous jog and stroke models for manual mode are singletons over the jog, abort
      // and manual-mode models. Both are consumed by manualModeViewModelProvider two lines down.
      this.manualContinuousJogModelProvider = DoubleCheck.provider(ManualContinuousJogModel_Factory.create(localSettingsModelProvider, machineJogModelProvider, manualModeStateModelProvider, manualModeModelProvider, machineAbortModelProvider));
      this.manualStrokeModelProvider = DoubleCheck.provider(ManualStrokeModel_Factory.create(machineModelProvider, userSettingsModelProvider, localSettingsModelProvider, machineJogModelProvider, machineStatusModelProvider, manualModeStateModelProvider, manualModeModelProvider, machineAbortModelProvider));
      this.manualModeViewModelProvider = ManualModeViewModel_Factory.create(machineModelProvider, machineStatusModelProvider, manualModeModelProvider, manualContinuousJogModelProvider, manualStrokeModelProvider, machineJogModelProvider, userSettingsModelProvider, provideApplicationLimitsProvider, localSettingsModelProvider, bailOutModelProvider);
      this.settingsViewProvider = SettingsView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.settingsViewModelProvider = SettingsViewModel_Factory.create(localSettingsModelProvider, userSettingsModelProvider, provideApplicationLimitsProvider, machineModelProvider, machineStatusModelProvider, editingModelProvider);
      // ManualJogStepModel must be assigned before manualModeMoveToViewModelProvider, because that
      // view model takes it alongside the move-to model.
      this.manualJogStepModelProvider = DoubleCheck.provider(ManualJogStepModel_Factory.create(machineJogModelProvider, manualModeStateModelProvider, manualModeModelProvider, machineModelProvider, machineStatusModelProvider, bailOutModelProvider, machineAbortModelProvider));
      this.manualJogStepViewModelProvider = ManualJogStepViewModel_Factory.create(localSettingsModelProvider, machineStatusModelProvider, machineJogModelProvider, manualModeStateModelProvider, manualJogStepModelProvider, machineModelProvider);
      this.manualJogStepViewProvider = ManualJogStepView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // The move-to model takes seven providers, including user and local settings and the abort
      // model. It is cached so the move-to view model and any later consumer share it.
      this.manualModeMoveToModelProvider = DoubleCheck.provider(ManualModeMoveToModel_Factory.create(machineJogModelProvider, manualModeStateModelProvider, manualModeModelProvider, machineStatusModelProvider, userSettingsModelProvider, localSettingsModelProvider, machineAbortModelProvider));
      this.manualModeMoveToViewModelProvider = ManualModeMoveToViewModel_Factory.create(localSettingsModelProvider, machineStatusModelProvider, manualModeMoveToModelProvider, manualModeStateModelProvider, manualJogStepModelProvider, userSettingsModelProvider, machineModelProvider);
      this.manualModeMoveToViewProvider = ManualModeMoveToView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.manualModeStateViewModelProvider = ManualModeStateViewModel_Factory.create(manualModeStateModelProvider);
      this.bleedHydraulicsViewProvider = BleedHydraulicsView_Factory.create(providePopupManagerProvider);
      // The bleed-hydraulic model is a singleton over bail-out, jog, machine and status. It is
      // consumed by the bleed view model on the next line.
      this.bleedHydraulicModelProvider = DoubleCheck.provider(BleedHydraulicModel_Factory.create(bailOutModelProvider, machineJogModelProvider, machineModelProvider, machineStatusModelProvider));
      this.bleedHydraulicsViewModelProvider = BleedHydraulicsViewModel_Factory.create(machineModelProvider, machineStatusModelProvider, bleedHydraulicModelProvider, busyModelProvider);
      this.infoViewProvider = InfoView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
      this.backgaugePopupsViewProvider = BackgaugePopupsView_Factory.create(providePopupManagerProvider);
      this.backgaugePopupsViewModelProvider = BackgaugePopupsViewModel_Factory.create(backGaugeModelProvider);
      this.switchControlHintViewModelProvider = SwitchControlHintViewModel_Factory.create(machineStatusModelProvider);
      this.machineAlarmPopupViewModelProvider = MachineAlarmPopupViewModel_Factory.create(machineModelProvider);
      this.machineAlarmPopupViewProvider = MachineAlarmPopupView_Factory.create(provideNotificationCenterProvider);
      // WifiConnectionModel has no dependencies and is cached. Each WifiConnectionViewModel built
      // on the next line wraps the same model.
      this.wifiConnectionModelProvider = DoubleCheck.provider(WifiConnectionModel_Factory.create());
      this.wifiConnectionViewModelProvider = WifiConnectionViewModel_Factory.create(wifiConnectionModelProvider);
      this.wifiConnectionViewProvider = WifiConnectionView_Factory.create(providePopupManagerProvider);
    }

    /**
     * Builds a new map on every call, but the values are the component's existing provider fields.
     * A DoubleCheck-backed entry such as CreateBendView therefore still yields the same instance
     * across calls. Each value is cast to a raw Provider because Provider<MainView> is not a
     * Provider<Object>. Callers get Object back from get() and must cast it to the key's type.
     */
    @Override
    public Map<Class<?>, Provider<Object>> mvvmfx() {
      // The 114 passed to newMapBuilder equals the number of put calls below and only sizes the
      // map, so it should track additions and removals. Dependency-free types such as
      // JogSpeedSettingsView, RamDroView, ManualModeStateView and InfoViewModel get a factory
      // created inline instead of a stored field. A class with no entry makes Map.get return null.
      return MapBuilder.<Class<?>, Provider<Object>>newMapBuilder(114).put(MainView.class, (Provider) mainViewProvider).put(MainViewModel.class, (Provider) mainViewModelProvider).put(ActionBarView.class, (Provider) actionBarViewProvider).put(ActionBarViewModel.class, (Provider) actionBarViewModelProvider).put(ApplicationUpdateView.class, (Provider) applicationUpdateViewProvider).put(ApplicationUpdateViewModel.class, (Provider) applicationUpdateViewModelProvider).put(SoftwareUpdateFromDiskView.class, (Provider) softwareUpdateFromDiskViewProvider).put(SoftwareUpdateFromDiskViewModel.class, (Provider) softwareUpdateFromDiskViewModelProvider).put(RestartSystemView.class, (Provider) restartSystemViewProvider).put(RestartSystemViewModel.class, (Provider) restartSystemViewModelProvider).put(MachineFirmwareFlashView.class, (Provider) machineFirmwareFlashViewProvider).put(MachineFirmwareFlashViewModel.class, (Provider) machineFirmwareFlashViewModelProvider).put(ModuleFirmwareFlashView.class, (Provider) moduleFirmwareFlashViewProvider).put(ModuleFirmwareFlashViewModel.class, (Provider) moduleFirmwareFlashViewModelProvider).put(MachineFirmwareUpdateView.class, (Provider) machineFirmwareUpdateViewProvider).put(MachineFirmwareUpdateViewModel.class, (Provider) machineFirmwareUpdateViewModelProvider).put(ModuleFirmwareUpdateView.class, (Provider) moduleFirmwareUpdateViewProvider).put(ModuleFirmwareUpdateViewModel.class, (Provider) moduleFirmwareUpdateViewModelProvider).put(MachineConnectionView.class, (Provider) machineConnectionViewProvider).put(ModuleConnectionView.class, (Provider) moduleConnectionViewProvider).put(MachineConnectionViewModel.class, (Provider) machineConnectionViewModelProvider).put(ModuleConnectionViewModel.class, (Provider) moduleConnectionViewModelProvider).put(RunView.class, (Provider) runViewProvider).put(RunViewModel.class, (Provider) runViewModelProvider).put(ColumnLeftView.class, (Provider) columnLeftViewProvider).put(ColumnLeftViewModel.class, (Provider) columnLeftViewModelProvider).put(CreateBendView.class, (Provider) createBendViewProvider).put(CreateBendViewModel.class, (Provider) createBendViewModelProvider).put(PunchView.class, (Provider) punchViewProvider).put(PunchViewModel.class, (Provider) punchViewModelProvider).put(DieView.class, (Provider) dieViewProvider).put(DieViewModel.class, (Provider) dieViewModelProvider).put(MaterialView.class, (Provider) materialViewProvider).put(MaterialViewModel.class, (Provider) materialViewModelProvider).put(RunProgramView.class, (Provider) runProgramViewProvider).put(RunProgramViewModel.class, (Provider) runProgramViewModelProvider).put(ProgramProgressView.class, (Provider) programProgressViewProvider).put(ProgramProgressViewModel.class, (Provider) programProgressViewModelProvider).put(JogSpeedSettingsView.class, (Provider) JogSpeedSettingsView_Factory.create()).put(JogSpeedSettingsViewModel.class, (Provider) jogSpeedSettingsViewModelProvider).put(AutoClampToBendView.class, (Provider) AutoClampToBendView_Factory.create()).put(AutoClampToBendViewModel.class, (Provider) autoClampToBendViewModelProvider).put(BendModeView.class, (Provider) bendModeViewProvider).put(BendModeViewModel.class, (Provider) bendModeViewModelProvider).put(MachineHomingView.class, (Provider) machineHomingViewProvider).put(MachineHomingViewModel.class, (Provider) machineHomingViewModelProvider).put(MachineAbortView.class, (Provider) MachineAbortView_Factory.create()).put(MachineAbortViewModel.class, (Provider) machineAbortViewModelProvider).put(PressMachineStateView.class, (Provider) PressMachineStateView_Factory.create()).put(PressMachineStateViewModel.class, (Provider) pressMachineStateViewModelProvider).put(RamDroView.class, (Provider) RamDroView_Factory.create()).put(RamDroViewModel.class, (Provider) ramDroViewModelProvider).put(CommandedJogView.class, (Provider) CommandedJogView_Factory.create()).put(CommandedJogViewModel.class, (Provider) commandedJogViewModelProvider).put(DistanceToGoView.class, (Provider) DistanceToGoView_Factory.create()).put(DistanceToGoViewModel.class, (Provider) distanceToGoViewModelProvider).put(LedIndicatorsView.class, (Provider) LedIndicatorsView_Factory.create()).put(LedIndicatorsViewModel.class, (Provider) ledIndicatorsViewModelProvider).put(ConnectionProblemView.class, (Provider) connectionProblemViewProvider).put(ConnectionProblemViewModel.class, (Provider) connectionProblemViewModelProvider).put(MachinePopupsView.class, (Provider) machinePopupsViewProvider).put(MachinePopupsViewModel.class, (Provider) machinePopupsViewModelProvider).put(DwellTimerView.class, (Provider) dwellTimerViewProvider).put(DwellTimerViewModel.class, (Provider) dwellTimerViewModelProvider).put(MachineLogView.class, (Provider) machineLogViewProvider).put(MachineLogViewModel.class, (Provider) machineLogViewModelProvider).put(BackGaugeControlView.class, (Provider) BackGaugeControlView_Factory.create()).put(BackGaugeControlViewModel.class, (Provider) backGaugeControlViewModelProvider).put(BackGaugeJogPadView.class, (Provider) BackGaugeJogPadView_Factory.create()).put(BackGaugeJogPadViewModel.class, (Provider) backGaugeJogPadViewModelProvider).put(BackGaugeMoveToView.class, (Provider) BackGaugeMoveToView_Factory.create()).put(BackGaugeMoveToViewModel.class, (Provider) backGaugeMoveToViewModelProvider).put(BackGaugeStatusBarView.class, (Provider) BackGaugeStatusBarView_Factory.create()).put(BackGaugeStatusBarViewModel.class, (Provider) backGaugeStatusBarViewModelProvider).put(BackGaugeDroView.class, (Provider) BackGaugeDroView_Factory.create()).put(BackGaugeDroViewModel.class, (Provider) backGaugeDroViewModelProvider).put(BackGaugeJogStepView.class, (Provider) BackGaugeJogStepView_Factory.create()).put(BackGaugeJogStepViewModel.class, (Provider) backGaugeJogStepViewModelProvider).put(BackGaugeJogSpeedView.class, (Provider) BackGaugeJogSpeedView_Factory.create()).put(BackGaugeJogSpeedViewModel.class, (Provider) backGaugeJogSpeedViewModelProvider).put(BackGaugeHomingView.class, (Provider) backGaugeHomingViewProvider).put(BackGaugeHomingViewModel.class, (Provider) backGaugeHomingViewModelProvider).put(BackGaugeStopView.class, (Provider) BackGaugeStopView_Factory.create()).put(BackGaugeStopViewModel.class, (Provider) backGaugeStopViewModelProvider).put(RetractJogView.class, (Provider) RetractJogView_Factory.create()).put(RetractJogViewModel.class, (Provider) retractJogViewModelProvider).put(KillHydraulicPowerView.class, (Provider) KillHydraulicPowerView_Factory.create()).put(KillHydraulicPowerViewModel.class, (Provider) killHydraulicPowerViewModelProvider).put(BackupView.class, (Provider) backupViewProvider).put(BackupViewModel.class, (Provider) backupViewModelProvider).put(IdleHydraulicShutdownView.class, (Provider) idleHydraulicShutdownViewProvider).put(IdleHydraulicShutdownViewModel.class, (Provider) idleHydraulicShutdownViewModelProvider).put(ManualModeView.class, (Provider) manualModeViewProvider).put(ManualModeViewModel.class, (Provider) manualModeViewModelProvider).put(SettingsView.class, (Provider) settingsViewProvider).put(SettingsViewModel.class, (Provider) settingsViewModelProvider).put(ManualJogStepViewModel.class, (Provider) manualJogStepViewModelProvider).put(ManualJogStepView.class, (Provider) manualJogStepViewProvider).put(ManualModeMoveToViewModel.class, (Provider) manualModeMoveToViewModelProvider).put(ManualModeMoveToView.class, (Provider) manualModeMoveToViewProvider).put(ManualModeStateViewModel.class, (Provider) manualModeStateViewModelProvider).put(BleedHydraulicsView.class, (Provider) bleedHydraulicsViewProvider).put(BleedHydraulicsViewModel.class, (Provider) bleedHydraulicsViewModelProvider).put(ManualModeStateView.class, (Provider) ManualModeStateView_Factory.create()).put(InfoView.class, (Provider) infoViewProvider).put(InfoViewModel.class, (Provider) InfoViewModel_Factory.create()).put(BackgaugePopupsView.class, (Provider) backgaugePopupsViewProvider).put(BackgaugePopupsViewModel.class, (Provider) backgaugePopupsViewModelProvider).put(SwitchControlHintView.class, (Provider) SwitchControlHintView_Factory.create()).put(SwitchControlHintViewModel.class, (Provider) switchControlHintViewModelProvider).put(MachineAlarmPopupViewModel.class, (Provider) machineAlarmPopupViewModelProvider).put(MachineAlarmPopupView.class, (Provider) machineAlarmPopupViewProvider).put(WifiConnectionViewModel.class, (Provider) wifiConnectionViewModelProvider).put(WifiConnectionView.class, (Provider) wifiConnectionViewProvider).build();
    }
  }
}
