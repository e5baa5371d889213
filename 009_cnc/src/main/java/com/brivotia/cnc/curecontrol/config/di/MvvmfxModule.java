/*
 * Registers the UI's view and viewmodel classes into one Dagger map, qualified with the name
 * "Mvvmfx" and keyed by each class itself, so code that holds only a Class object can get a fully
 * injected instance from the graph. Each abstract @Binds method only declares an entry and is
 * never called. The map's contents come solely from the @ClassKey and the parameter type, never
 * from the method name. Consumers must ask for the map with the same @Named("Mvvmfx") qualifier,
 * or Dagger treats it as a different, unbound map. Dagger rejects two entries with the same key in
 * one map at compile time, so each class appears once.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.curecontrol.view.MainView;
import com.brivotia.cnc.curecontrol.view.left.ColumnLeftView;
import com.brivotia.cnc.curecontrol.view.left.actions.CancelView;
import com.brivotia.cnc.curecontrol.view.left.actions.RunActionsView;
import com.brivotia.cnc.curecontrol.view.left.actions.StayWarmView;
import com.brivotia.cnc.curecontrol.view.left.create.CreateView;
import com.brivotia.cnc.curecontrol.view.left.create.CuringView;
import com.brivotia.cnc.curecontrol.view.left.create.MaterialView;
import com.brivotia.cnc.curecontrol.view.left.create.PowderCoatView;
import com.brivotia.cnc.curecontrol.view.left.program_run.ProgramRunView;
import com.brivotia.cnc.curecontrol.view.left.run.RunView;
import com.brivotia.cnc.curecontrol.view.left.settings.MachineFirmwareFlashView;
import com.brivotia.cnc.curecontrol.view.left.settings.SettingsView;
import com.brivotia.cnc.curecontrol.view.left.settings.SoftwareUpdateFromDiskView;
import com.brivotia.cnc.curecontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.curecontrol.view.popup.InfoView;
import com.brivotia.cnc.curecontrol.view.popup.MachineLogView;
import com.brivotia.cnc.curecontrol.view.popup.MachinePopupsView;
import com.brivotia.cnc.curecontrol.view.right.ControlIndicatorView;
import com.brivotia.cnc.curecontrol.view.right.DoorIndicatorView;
import com.brivotia.cnc.curecontrol.view.right.PressMachineStateView;
import com.brivotia.cnc.curecontrol.view.right.TemperatureVsTimeView;
import com.brivotia.cnc.curecontrol.view.toolbar.ActionBarView;
import com.brivotia.cnc.curecontrol.view.toolbar.ApplicationUpdateView;
import com.brivotia.cnc.curecontrol.view.toolbar.BackupView;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineClearErrorView;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineFirmwareUpdateView;
import com.brivotia.cnc.curecontrol.view.toolbar.RestartSystemView;
import com.brivotia.cnc.curecontrol.view.toolbar.SystemInfoView;
import com.brivotia.cnc.curecontrol.view.toolbar.WifiConnectionView;
import com.brivotia.cnc.curecontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.ColumnLeftViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.CancelViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.RunActionsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.StayWarmViewViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CreateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CuringViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.MaterialViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.PowderCoatViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.program_run.ProgramRunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.InfoViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.ControlIndicatorViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.DoorIndicatorViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.PressMachineStateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.TemperatureVsTimeViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ActionBarViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.BackupViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineClearErrorViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.RestartSystemViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.SystemInfoViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.WifiConnectionViewModel;

import dagger.Binds;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import javax.inject.Named;

/**
 * Specifies the MVVMFX binding layer for viewmodel-views
 */
@dagger.Module
public abstract class MvvmfxModule
{
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MainView.class)
	abstract Object bindMainView(MainView mainView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MainViewModel.class)
	abstract Object bindMainViewmodel(MainViewModel mainViewModel);

	/**
	 * Lookup is by exact Class identity, so only ActionBarView.class finds this entry. A
	 * superclass, subclass or interface used as the key finds nothing, and a plain Map.get then
	 * returns null.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ActionBarView.class)
	abstract Object bindActionBarView(ActionBarView actionBarView);

	/**
	 * Here, as in every other entry, the key equals the parameter type. A lookup with a class
	 * therefore returns an instance of that same class, and a caller can cast the result to it.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ActionBarViewModel.class)
	abstract Object bindActionBarViewModel(ActionBarViewModel actionBarViewModel);

	/**
	 * Entries are grouped in this class only for reading. Their order and position have no effect
	 * on the map, which Dagger assembles from all contributions at compile time.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ApplicationUpdateView.class)
	abstract Object bindApplicationUpdateView(ApplicationUpdateView applicationUpdateView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ApplicationUpdateViewModel.class)
	abstract Object bindApplicationUpdateViewModel(ApplicationUpdateViewModel applicationUpdateViewModel);

	/**
	 * SoftwareUpdateFromDiskView comes from the settings package but sits among the toolbar
	 * entries. Only the key matters, so moving the entry elsewhere in this class changes nothing.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(SoftwareUpdateFromDiskView.class)
	abstract Object bindSoftwareUpdateFromDiskView(SoftwareUpdateFromDiskView softwareUpdateFromDiskView);

	/**
	 * Removing an entry does not break compilation of this module. Instead, a later lookup with
	 * that class yields null from the map rather than an instance.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(SoftwareUpdateFromDiskViewModel.class)
	abstract Object bindSoftwareUpdateFromDiskViewModel(SoftwareUpdateFromDiskViewModel softwareUpdateFromDiskViewModel);

	/**
	 * The view and viewmodel for the restart screen are two separate keys. Each one has to be
	 * registered to be reachable through the map.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(RestartSystemView.class)
	abstract Object bindRestartSystemView(RestartSystemView restartSystemView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(RestartSystemViewModel.class)
	abstract Object bindRestartSystemViewModel(RestartSystemViewModel restartSystemViewModel);

	/**
	 * MachineFirmwareFlashView and MachineFirmwareUpdateView are different classes and therefore
	 * different keys, so both entries can coexist without a duplicate-key error.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineFirmwareFlashView.class)
	abstract Object bindMachineFirmwareFlashView(MachineFirmwareFlashView machineFirmwareFlashView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineFirmwareFlashViewModel.class)
	abstract Object bindMachineFirmwareFlashViewModel(MachineFirmwareFlashViewModel machineFirmwareFlashViewModel);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineFirmwareUpdateView.class)
	abstract Object bindMachineFirmwareUpdateView(MachineFirmwareUpdateView machineFirmwareUpdateView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineFirmwareUpdateViewModel.class)
	abstract Object bindMachineFirmwareUpdateViewModel(MachineFirmwareUpdateViewModel machineFirmwareUpdateViewModel);

	/**
	 * MachineConnectionView and its viewmodel below follow the same pairing as the other toolbar
	 * entries: the view class and the viewmodel class are each one key.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineConnectionView.class)
	abstract Object bindMachineConnectionView(MachineConnectionView machineConnectionView);

	/**
	 * The method name's lowercase "model" differs from the others, but method names are ignored
	 * when the map is built, so this has no effect.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineConnectionViewModel.class)
	abstract Object bindMachineConnectionViewmodel(MachineConnectionViewModel machineConnectionViewModel);

	// left views
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(RunView.class)
	abstract Object bindRunView(RunView runView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ProgramRunViewModel.class)
	abstract Object bindRunViewModel(ProgramRunViewModel programRunViewModel);

	/**
	 * ProgramRunView's entry sits alongside ProgramRunViewModel's. That keeps both halves of the
	 * program-run screen resolvable through the map.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ProgramRunView.class)
	abstract Object bindProgramRunView(ProgramRunView programRunView);

	/**
	 * Likewise, this method named for ProgramRunViewModel actually contributes the RunViewModel
	 * entry.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(RunViewModel.class)
	abstract Object bindProgramRunViewModel(RunViewModel runViewModel);

	/**
	 * CreateView and CreateViewModel are registered as a pair, like the curing, material and
	 * powder-coat screens from the same create package that follow.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(CreateView.class)
	abstract Object bindCreateView(CreateView createView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(CreateViewModel.class)
	abstract Object bindCreateViewModel(CreateViewModel createViewModel);

	/**
	 * The method refers to a curing profile, but the entry is keyed by CuringView.class. Callers
	 * must use that class to find it.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(CuringView.class)
	abstract Object bindCreateCuringProfileView(CuringView curingView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(CuringViewModel.class)
	abstract Object bindCreateCuringProfileViewModel(CuringViewModel curingViewModel);

	/**
	 * The map value is bound as MaterialView, so whatever injection MaterialView declares is what
	 * the stored instance receives.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MaterialView.class)
	abstract Object bindCreateMaterialProfileView(MaterialView materialView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MaterialViewModel.class)
	abstract Object bindCreateMaterialProfileViewModel(MaterialViewModel materialViewModel);

	/**
	 * The method names PowderCoating while the key is PowderCoatView.class. The key alone decides
	 * what a lookup finds.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(PowderCoatView.class)
	abstract Object bindCreatePowderCoatingView(PowderCoatView powderCoatView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(PowderCoatViewModel.class)
	abstract Object bindCreatePowderCoatingViewModel(PowderCoatViewModel powderCoatViewModel);

	/**
	 * ColumnLeftView and its viewmodel are registered on their own keys, separate from the views
	 * listed under the left column, so each can be looked up independently.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ColumnLeftView.class)
	abstract Object bindColumnLeftView(ColumnLeftView columnLeftView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ColumnLeftViewModel.class)
	abstract Object bindColumnLeftViewModel(ColumnLeftViewModel columnLeftViewModel);

	/**
	 * Although named for a warm-up view, this method maps RunActionsView.class to a RunActionsView
	 * instance.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(RunActionsView.class)
	abstract Object bindWarmUpView(RunActionsView runActionsView);

	/**
	 * This entry, whose name mentions a bend viewmodel, contributes RunActionsViewModel under its
	 * own class key.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(RunActionsViewModel.class)
	abstract Object bindProgramBendViewModel(RunActionsViewModel runActionsViewModel);

	/**
	 * CancelView and CancelViewModel form one more view and viewmodel pair from the actions
	 * package.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(CancelView.class)
	abstract Object bindCancelView(CancelView cancelView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(CancelViewModel.class)
	abstract Object bindCancelViewModel(CancelViewModel cancelViewModel);

	/**
	 * Despite its auto-clamp method name, this entry registers StayWarmView.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(StayWarmView.class)
	abstract Object bindAutoClampBendView(StayWarmView stayWarmView);

	/**
	 * The key is the class StayWarmViewViewModel, exactly as named. Lookups must use that class,
	 * not a similarly named one.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(StayWarmViewViewModel.class)
	abstract Object bindAutoClampBendViewModel(StayWarmViewViewModel stayWarmViewViewModel);

	// right views
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(PressMachineStateViewModel.class)
	abstract Object bindStatusViewModel(PressMachineStateViewModel pressMachineStateViewModel);

	/**
	 * In this pair the viewmodel entry is declared before the view entry. Declaration order has no
	 * effect on the map.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(PressMachineStateView.class)
	abstract Object bindStatusView(PressMachineStateView pressMachineStateView);

	/**
	 * The method name mentions something else, but the entry maps TemperatureVsTimeView.class to a
	 * TemperatureVsTimeView instance.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(TemperatureVsTimeView.class)
	abstract Object bindRamDroView(TemperatureVsTimeView temperatureVsTimeView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(TemperatureVsTimeViewModel.class)
	abstract Object bindRamDroViewmodel(TemperatureVsTimeViewModel temperatureVsTimeViewModel);

	/**
	 * ControlIndicatorView is registered here under a method named for LED indicators. Only the
	 * class key is visible to lookups.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ControlIndicatorView.class)
	abstract Object bindLedIndicatorsView(ControlIndicatorView controlIndicatorView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ControlIndicatorViewModel.class)
	abstract Object bindLedIndicatorsViewModel(ControlIndicatorViewModel controlIndicatorViewModel);

	/**
	 * ConnectionProblemView comes from the popup package but is listed with the right-column
	 * entries. Grouping does not affect lookups.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ConnectionProblemView.class)
	abstract Object bindConnectionProblemView(ConnectionProblemView connectionProblemView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(ConnectionProblemViewModel.class)
	abstract Object bindConnectionProblemViewModel(ConnectionProblemViewModel connectionProblemViewModel);

	// popups and dialogs
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachinePopupsView.class)
	abstract Object bindMachinePopupsView(MachinePopupsView machinePopupsView);

	/**
	 * MachinePopupsViewModel completes its pair with MachinePopupsView, so both halves can be
	 * resolved by class.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachinePopupsViewModel.class)
	abstract Object bindMachinePopupsViewModel(MachinePopupsViewModel machinePopupsViewModel);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineLogView.class)
	abstract Object bindMachineLogView(MachineLogView machineLogView);

	/**
	 * MachineLogViewModel is keyed by its own class, independent of MachineLogView's entry above
	 * it.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineLogViewModel.class)
	abstract Object bindMachineLogViewModel(MachineLogViewModel machineLogViewModel);

	// File backup
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(BackupView.class)
	abstract Object bindStorageBackupView(BackupView backupView);

	/**
	 * BackupViewModel pairs with BackupView even though both method names speak of storage backup.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(BackupViewModel.class)
	abstract Object bindStorageBackupViewModel(BackupViewModel backupViewModel);

	// Settings view
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(SettingsView.class)
	abstract Object bindSettingsView(SettingsView settingsView);

	/**
	 * SettingsViewModel is resolved through this entry whenever the map is asked for
	 * SettingsViewModel.class.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(SettingsViewModel.class)
	abstract Object bindSettingsViewModel(SettingsViewModel settingsViewModel);

	// Wifi connection view
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(WifiConnectionViewModel.class)
	abstract Object bindWifiConnectionViewModel(WifiConnectionViewModel wifiConnectionViewModel);

	/**
	 * The view entry follows its viewmodel here, which again does not matter to the map.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(WifiConnectionView.class)
	abstract Object bindWifiConnectionView(WifiConnectionView wifiConnectionView);

	// System info view
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(SystemInfoViewModel.class)
	abstract Object bindSystemInfoViewModel(SystemInfoViewModel systemInfoViewModel);

	/**
	 * SystemInfoView is registered after SystemInfoViewModel. Both keys are needed for the system
	 * info screen's classes to be found.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(SystemInfoView.class)
	abstract Object bindSystemInfoView(SystemInfoView systemInfoView);

	// Error clear view
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineClearErrorViewModel.class)
	abstract Object bindMachineClearErrorViewModel(MachineClearErrorViewModel machineClearErrorViewModel);

	/**
	 * MachineClearErrorView completes the error-clear pair started by its viewmodel's entry above.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(MachineClearErrorView.class)
	abstract Object bindMachineClearErrorView(MachineClearErrorView machineClearErrorView);

	// Door indicator view
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(DoorIndicatorView.class)
	abstract Object bindDoorIndicatorView(DoorIndicatorView doorIndicatorView);

	/**
	 * DoorIndicatorViewModel is keyed separately from DoorIndicatorView.
	 */
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(DoorIndicatorViewModel.class)
	abstract Object bindDoorIndicatorViewModel(DoorIndicatorViewModel doorIndicatorViewModel);

	// Info view
	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(InfoView.class)
	abstract Object bindInfoView(InfoView infoView);

	@Binds @IntoMap @Named("Mvvmfx") @ClassKey(InfoViewModel.class)
	abstract Object bindInfoViewModel(InfoViewModel infoViewModel);
}
