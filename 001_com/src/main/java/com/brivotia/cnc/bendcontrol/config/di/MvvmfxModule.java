/*
 * Contributes 114 entries to a Dagger multibound map qualified with @Named("Mvvmfx"), keyed by
 * Class objects and holding Object values. Each abstract @Binds method makes no object itself; it
 * tells Dagger to fill the entry from whatever the graph already binds for the parameter type. A
 * consumer that injects the named Map<Class<?>, Object>, or its Provider-valued form, can then
 * turn a requested view or view-model class into an instance with its own dependencies injected.
 * The order of the methods has no effect on the map; what matters is that every key is distinct
 * and that a component includes this module.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.view.MainView;
import com.brivotia.cnc.bendcontrol.view.left.ColumnLeftView;
import com.brivotia.cnc.bendcontrol.view.left.CreateBendView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeControlView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeDroView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeHomingView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogPadView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogSpeedView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogStepView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogStepViewModel;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeMoveToView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeStatusBarView;
import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeStopView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualJogStepView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeMoveToView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeStateView;
import com.brivotia.cnc.bendcontrol.view.left.manual.ManualModeView;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.DieView;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.MaterialView;
import com.brivotia.cnc.bendcontrol.view.left.punchdiematerial.PunchView;
import com.brivotia.cnc.bendcontrol.view.left.run.AutoClampToBendView;
import com.brivotia.cnc.bendcontrol.view.left.run.BendModeView;
import com.brivotia.cnc.bendcontrol.view.left.run.ProgramProgressView;
import com.brivotia.cnc.bendcontrol.view.left.run.RunProgramView;
import com.brivotia.cnc.bendcontrol.view.left.run.RunView;
import com.brivotia.cnc.bendcontrol.view.left.settings.MachineFirmwareFlashView;
import com.brivotia.cnc.bendcontrol.view.left.settings.ModuleFirmwareFlashView;
import com.brivotia.cnc.bendcontrol.view.left.settings.SettingsView;
import com.brivotia.cnc.bendcontrol.view.left.settings.SoftwareUpdateFromDiskView;
import com.brivotia.cnc.bendcontrol.view.popup.BackgaugePopupsView;
import com.brivotia.cnc.bendcontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.bendcontrol.view.popup.DwellTimerView;
import com.brivotia.cnc.bendcontrol.view.popup.IdleHydraulicShutdownView;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.view.popup.MachineAlarmPopupView;
import com.brivotia.cnc.bendcontrol.view.popup.MachineLogView;
import com.brivotia.cnc.bendcontrol.view.popup.MachinePopupsView;
import com.brivotia.cnc.bendcontrol.view.right.CommandedJogView;
import com.brivotia.cnc.bendcontrol.view.right.DistanceToGoView;
import com.brivotia.cnc.bendcontrol.view.right.JogSpeedSettingsView;
import com.brivotia.cnc.bendcontrol.view.right.KillHydraulicPowerView;
import com.brivotia.cnc.bendcontrol.view.right.LedIndicatorsView;
import com.brivotia.cnc.bendcontrol.view.right.MachineAbortView;
import com.brivotia.cnc.bendcontrol.view.right.MachineHomingView;
import com.brivotia.cnc.bendcontrol.view.right.PressMachineStateView;
import com.brivotia.cnc.bendcontrol.view.right.RamDroView;
import com.brivotia.cnc.bendcontrol.view.right.RetractJogView;
import com.brivotia.cnc.bendcontrol.view.right.SwitchControlHintView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ActionBarView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ApplicationUpdateView;
import com.brivotia.cnc.bendcontrol.view.toolbar.BackupView;
import com.brivotia.cnc.bendcontrol.view.toolbar.BleedHydraulicsView;
import com.brivotia.cnc.bendcontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.bendcontrol.view.toolbar.MachineFirmwareUpdateView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ModuleConnectionView;
import com.brivotia.cnc.bendcontrol.view.toolbar.ModuleFirmwareUpdateView;
import com.brivotia.cnc.bendcontrol.view.toolbar.RestartSystemView;
import com.brivotia.cnc.bendcontrol.view.toolbar.WifiConnectionView;
import com.brivotia.cnc.bendcontrol.viewmode.toolbar.WifiConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.ColumnLeftViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.CreateBendViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.JogSpeedSettingsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineAbortViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineHomingViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeControlViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeHomingViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogPadViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogSpeedViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeMoveToViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStatusBarViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStopViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualJogStepViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeMoveToViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeStateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.DieViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.MaterialViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.PunchViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.AutoClampToBendViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.BendModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.ProgramProgressViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunProgramViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.ModuleFirmwareFlashViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.BackgaugePopupsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.DwellTimerViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.IdleHydraulicShutdownViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.InfoViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineAlarmPopupViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.CommandedJogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.DistanceToGoViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.KillHydraulicPowerViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.LedIndicatorsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.PressMachineStateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RetractJogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.SwitchControlHintViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ActionBarViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BackupViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BleedHydraulicsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleFirmwareUpdateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.RestartSystemViewModel;

import dagger.Binds;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import javax.inject.Named;

/**
 * Registers each view and view model in the class-keyed map named "Mvvmfx".
 */
@dagger.Module
public abstract class MvvmfxModule {

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MainView.class)
    abstract Object bindMainView(MainView MainView);

    /**
     * The Object return type is what makes the map's value type Object. In every method here the
     * key class equals the parameter type, so a caller can cast a value to its key class: the
     * MainViewModel.class entry casts to MainViewModel.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MainViewModel.class)
    abstract Object bindMainViewmodel(MainViewModel mainViewmodel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ActionBarView.class)
    abstract Object bindActionBarView(ActionBarView ActionBarView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ActionBarViewModel.class)
    abstract Object bindActionBarViewModel(ActionBarViewModel actionBarViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ApplicationUpdateView.class)
    abstract Object bindApplicationUpdateView(ApplicationUpdateView ApplicationUpdateView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ApplicationUpdateViewModel.class)
    abstract Object bindApplicationUpdateViewModel(ApplicationUpdateViewModel applicationUpdateViewModel);

    /**
     * Lookups compare Class objects with equals, so only SoftwareUpdateFromDiskView.class finds
     * this entry. A subclass or superclass passed as the key returns null from the map.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SoftwareUpdateFromDiskView.class)
    abstract Object bindSoftwareUpdateFromDiskView(SoftwareUpdateFromDiskView softwareUpdateFromDiskView);

    /**
     * The view model has its own key, separate from its view. A caller that needs both must look
     * each one up.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SoftwareUpdateFromDiskViewModel.class)
    abstract Object bindSoftwareUpdateFromDiskViewModel(SoftwareUpdateFromDiskViewModel softwareUpdateFromDiskViewModel);

    /**
     * If the consumer injects the plain Map<Class<?>, Object>, Dagger builds every value, this
     * RestartSystemView included, when it builds the map. The Provider-valued form defers each
     * construction until get is called on that entry's provider.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RestartSystemView.class)
    abstract Object bindRestartSystemView(RestartSystemView restartSystemView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RestartSystemViewModel.class)
    abstract Object bindRestartSystemViewModel(RestartSystemViewModel restartSystemViewModel);

    /**
     * A binding for the parameter type has to be reachable from the component that installs this
     * module. Otherwise building MachineFirmwareFlashView fails at compile time, not at lookup.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineFirmwareFlashView.class)
    abstract Object bindMachineFirmwareFlashView(MachineFirmwareFlashView MachineFirmwareFlashView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineFirmwareFlashViewModel.class)
    abstract Object bindMachineFirmwareFlashViewModel(MachineFirmwareFlashViewModel machineFirmwareFlashViewModel);

    /**
     * The parameter name is written in type case. That has no effect on Dagger: the entry is still
     * keyed ModuleFirmwareFlashView.class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ModuleFirmwareFlashView.class)
    abstract Object bindModuleFirmwareFlashView(ModuleFirmwareFlashView ModuleFirmwareFlashView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ModuleFirmwareFlashViewModel.class)
    abstract Object bindModuleFirmwareFlashViewModel(ModuleFirmwareFlashViewModel moduleFirmwareFlashViewModel);

    /**
     * The key must be a Class literal known at compile time. Dagger generates the map's contents
     * ahead of time, so entries cannot be added at run time through this module.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineFirmwareUpdateView.class)
    abstract Object bindMachineFirmwareUpdateView(MachineFirmwareUpdateView MachineFirmwareUpdateView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineFirmwareUpdateViewModel.class)
    abstract Object bindMachineFirmwareUpdateViewModel(MachineFirmwareUpdateViewModel machineFirmwareUpdateViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ModuleFirmwareUpdateView.class)
    abstract Object bindModuleFirmwareUpdateView(ModuleFirmwareUpdateView ModuleFirmwareUpdateView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ModuleFirmwareUpdateViewModel.class)
    abstract Object bindModuleFirmwareUpdateViewModel(ModuleFirmwareUpdateViewModel moduleFirmwareUpdateViewModel);

    /**
     * The connection views are declared before their view models. Order is irrelevant because the
     * map is keyed, not indexed.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineConnectionView.class)
    abstract Object bindMachineConnectionView(MachineConnectionView machineConnectionView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ModuleConnectionView.class)
    abstract Object bindModuleConnectionView(ModuleConnectionView moduleConnectionView);

    /**
     * The lower-case "model" in the method name has no bearing on the key. Lookups use
     * MachineConnectionViewModel.class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineConnectionViewModel.class)
    abstract Object bindMachineConnectionViewmodel(MachineConnectionViewModel machineConnectionViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ModuleConnectionViewModel.class)
    abstract Object bindModuleConnectionViewModel(ModuleConnectionViewModel moduleConnectionViewModel);

    /**
     * RunView and RunViewModel are separate entries. Removing either one leaves the other
     * reachable but makes a lookup for the removed class return null.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RunView.class)
    abstract Object bindRunView(RunView RunView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RunViewModel.class)
    abstract Object bindRunViewModel(RunViewModel runViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ColumnLeftView.class)
    abstract Object bindColumnLeftView(ColumnLeftView ColumnLeftView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ColumnLeftViewModel.class)
    abstract Object bindColumnLeftViewModel(ColumnLeftViewModel columnLeftViewModel);

    /**
     * This entry is keyed CreateBendView.class. The parameter name plays no part in which class a
     * caller must pass.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(CreateBendView.class)
    abstract Object bindCreateBendView(CreateBendView offSideBendingView);

    /**
     * The value is produced from the CreateBendViewModel binding. Any constructor dependencies it
     * has are resolved by Dagger when this entry is built.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(CreateBendViewModel.class)
    abstract Object bindCreateBendViewModel(CreateBendViewModel offSideBendingViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(PunchView.class)
    abstract Object bindPunchView(PunchView PunchView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(PunchViewModel.class)
    abstract Object bindPunchViewModel(PunchViewModel punchViewModel);

    /**
     * A lookup by DieView.class returns the DieView instance supplied here, whatever the parameter
     * is called.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DieView.class)
    abstract Object bindDieView(DieView offsideView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DieViewModel.class)
    abstract Object bindDieViewModel(DieViewModel offsideViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MaterialView.class)
    abstract Object bindMaterialView(MaterialView MaterialView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MaterialViewModel.class)
    abstract Object bindMaterialViewModel(MaterialViewModel materialViewModel);

    /**
     * The method is named for a different class than it binds. The key is RunProgramView.class,
     * and that is the class callers must use.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RunProgramView.class)
    abstract Object bindProgramBendView(RunProgramView RunProgramView);

    /**
     * This entry is keyed RunProgramViewModel.class, pairing it with the RunProgramView entry
     * above.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RunProgramViewModel.class)
    abstract Object bindProgramBendViewModel(RunProgramViewModel offSideBendingViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ProgramProgressView.class)
    abstract Object bindProgramProgressView(ProgramProgressView ProgramProgressView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ProgramProgressViewModel.class)
    abstract Object bindProgramProgressViewModel(ProgramProgressViewModel programProgressViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogSpeedSettingsView.class)
    abstract Object bindJogSpeedSettingsView(JogSpeedSettingsView JogSpeedSettingsView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogSpeedSettingsViewModel.class)
    abstract Object bindJogSpeedSettingsViewModel(JogSpeedSettingsViewModel jogSpeedSettingsViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AutoClampToBendView.class)
    abstract Object bindAutoClampBendView(AutoClampToBendView RunManualBendingView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AutoClampToBendViewModel.class)
    abstract Object bindAutoClampBendViewModel(AutoClampToBendViewModel runManualBendingViewModel);

    /**
     * The method name mentions repeat bending, but the key and value are both BendModeView.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BendModeView.class)
    abstract Object bindRepeatBendView(BendModeView RepeatBendView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BendModeViewModel.class)
    abstract Object bindRepeatBendViewModel(BendModeViewModel repeatBendViewModel);

    /**
     * Removing a method silently removes its key, and the map simply lacks it. Dagger checks
     * nothing here about whether consumers ask for MachineHomingView.class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineHomingView.class)
    abstract Object bindMachineHomingView(MachineHomingView MachineHomingView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineHomingViewModel.class)
    abstract Object bindMachineHomingViewModel(MachineHomingViewModel machineHomingViewModel);

    /**
     * Callers must look up MachineAbortView.class to get this entry. The method's name does not
     * make any other class a key.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineAbortView.class)
    abstract Object bindStopHomingView(MachineAbortView StopHomingView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineAbortViewModel.class)
    abstract Object bindStopHomingViewModel(MachineAbortViewModel stopHomingViewModel);

    /**
     * The entry is keyed PressMachineStateView.class, even though the method is called
     * bindStatusView.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(PressMachineStateView.class)
    abstract Object bindStatusView(PressMachineStateView StatusView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(PressMachineStateViewModel.class)
    abstract Object bindStatusViewModel(PressMachineStateViewModel statusViewModel);

    /**
     * The DRO view is bound under RamDroView.class. The parameter name has no effect on the key.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RamDroView.class)
    abstract Object bindRamDroView(RamDroView RamPosView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RamDroViewModel.class)
    abstract Object bindRamDroViewmodel(RamDroViewModel ramPosViewwModel);

    /**
     * The entry is keyed CommandedJogView.class. Its paired view model follows under
     * CommandedJogViewModel.class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(CommandedJogView.class)
    abstract Object bindCommandedJogPosView(CommandedJogView CommandedJogPosView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(CommandedJogViewModel.class)
    abstract Object bindCommandedJogViewmodel(CommandedJogViewModel commandedJogPosViewModel);

    /**
     * Both keys in this pair use the full DistanceToGo class names. A caller using the shortened
     * method name as a guide would still need DistanceToGoView.class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DistanceToGoView.class)
    abstract Object bindDistToGoView(DistanceToGoView DistToGoView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DistanceToGoViewModel.class)
    abstract Object bindDistToGoViewmodel(DistanceToGoViewModel distToGoViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(LedIndicatorsView.class)
    abstract Object bindLedIndicatorsView(LedIndicatorsView LedIndicatorsView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(LedIndicatorsViewModel.class)
    abstract Object bindLedIndicatorsViewModel(LedIndicatorsViewModel ledIndicatorsViewModel);

    /**
     * The popup view and popup view model come from the same graph as every other entry. Any state
     * they share must come through a common injected dependency, not through this map.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ConnectionProblemView.class)
    abstract Object bindConnectionProblemView(ConnectionProblemView ConnectionProblemView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ConnectionProblemViewModel.class)
    abstract Object bindConnectionProblemViewModel(ConnectionProblemViewModel connectionProblemViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachinePopupsView.class)
    abstract Object bindMachinePopupsView(MachinePopupsView MachinePopupsView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachinePopupsViewModel.class)
    abstract Object bindMachinePopupsViewModel(MachinePopupsViewModel machinePopupsViewModel);

    /**
     * Here the parameter name matches its type's spelling exactly. That is harmless in Java
     * because the type and the variable live in different namespaces.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DwellTimerView.class)
    abstract Object bindDwellTimerView(DwellTimerView DwellTimerView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DwellTimerViewModel.class)
    abstract Object bindDwellTimerViewModel(DwellTimerViewModel DwellTimerViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineLogView.class)
    abstract Object bindMachineLogView(MachineLogView MachineLogView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineLogViewModel.class)
    abstract Object bindMachineLogViewModel(MachineLogViewModel MachineLogViewModel);

    /**
     * The back-gauge group adds nine view and view-model pairs, ending with
     * BackGaugeStopViewModel. Each class is a key of its own, so the whole group needs no nesting
     * in the map.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeControlView.class)
    abstract Object bindBackGaugeControlView(BackGaugeControlView BackGaugeControlView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeControlViewModel.class)
    abstract Object bindBackGaugeControlViewModel(BackGaugeControlViewModel BackGaugeControlViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeJogPadView.class)
    abstract Object bindBackGaugeJogPadView(BackGaugeJogPadView BackGaugeJogPadView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeJogPadViewModel.class)
    abstract Object bindBackGaugeJogPadViewModel(BackGaugeJogPadViewModel BackGaugeJogPadViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeMoveToView.class)
    abstract Object bindBackGaugeMoveToView(BackGaugeMoveToView BackGaugeMoveToView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeMoveToViewModel.class)
    abstract Object bindBackGaugeMoveToViewModel(BackGaugeMoveToViewModel BackGaugeMoveToViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeStatusBarView.class)
    abstract Object bindBackGaugeStatusBarView(BackGaugeStatusBarView BackGaugeStatusBarView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeStatusBarViewModel.class)
    abstract Object bindBackGaugeStatusBarViewModel(BackGaugeStatusBarViewModel BackGaugeStatusBarViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeDroView.class)
    abstract Object bindBackGaugeDroView(BackGaugeDroView BackGaugeDroView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeDroViewModel.class)
    abstract Object bindBackGaugeDroViewModel(BackGaugeDroViewModel BackGaugeDroViewModel);

    /**
     * BackGaugeJogStepView is imported from the view package along with its view model. The key is
     * the imported class exactly, so a same-named class in another package would not match.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeJogStepView.class)
    abstract Object bindBackGaugeJogStepView(BackGaugeJogStepView BackGaugeJogStepView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeJogStepViewModel.class)
    abstract Object bindBackGaugeJogStepViewModel(BackGaugeJogStepViewModel BackGaugeJogStepViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeJogSpeedView.class)
    abstract Object bindBackGaugeJogSpeedView(BackGaugeJogSpeedView BackGaugeJogSpeedView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeJogSpeedViewModel.class)
    abstract Object bindBackGaugeJogSpeedViewModel(BackGaugeJogSpeedViewModel BackGaugeJogSpeedViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeHomingView.class)
    abstract Object bindBackGaugeHomingView(BackGaugeHomingView BackGaugeHomingView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeHomingViewModel.class)
    abstract Object bindBackGaugeHomingViewModel(BackGaugeHomingViewModel BackGaugeHomingViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeStopView.class)
    abstract Object bindBackGaugeStopView(BackGaugeStopView BackGaugeStopView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackGaugeStopViewModel.class)
    abstract Object bindBackGaugeStopViewModel(BackGaugeStopViewModel BackGaugeStopViewModel);

    /**
     * Retract-jog lookups use RetractJogView.class. Keys are compared as Class objects, so two
     * classes with the same simple name in different packages would be different keys.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RetractJogView.class)
    abstract Object bindRetractJogView(RetractJogView RetractJogView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RetractJogViewModel.class)
    abstract Object bindRetractJogViewModel(RetractJogViewModel RetractJogViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(KillHydraulicPowerView.class)
    abstract Object bindKillHydraulicPowerView(KillHydraulicPowerView KillHydraulicPowerView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(KillHydraulicPowerViewModel.class)
    abstract Object bindKillHydraulicPowerViewModel(KillHydraulicPowerViewModel KillHydraulicPowerViewModel);

    /**
     * The method name differs from the class it binds. The key is BackupView.class, and that is
     * what callers pass.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackupView.class)
    abstract Object bindAStorageBackupView(BackupView BackupView);

    /**
     * The entry is keyed BackupViewModel.class. The parameter name has no effect on lookups.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackupViewModel.class)
    abstract Object bindStorageBackupViewModel(BackupViewModel StorageBackupViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(IdleHydraulicShutdownView.class)
    abstract Object bindIdleHydraulicShutdownView(IdleHydraulicShutdownView idleHydraulicShutdownView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(IdleHydraulicShutdownViewModel.class)
    abstract Object bindIdleHydraulicShutdownViewModel(IdleHydraulicShutdownViewModel idleHydraulicShutdownViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualModeView.class)
    abstract Object bindManualModeView(ManualModeView ManualModeView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualModeViewModel.class)
    abstract Object bindManualModeViewModel(ManualModeViewModel manualModeViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SettingsView.class)
    abstract Object bindSettingsView(SettingsView settingsView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SettingsViewModel.class)
    abstract Object bindSettingsViewModel(SettingsViewModel settingsViewModel);

    /**
     * Here the view model is declared before its view. Since entries are keyed, the swapped order
     * changes nothing.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualJogStepViewModel.class)
    abstract Object bindManualJogStepViewModel(ManualJogStepViewModel manualJogStepViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualJogStepView.class)
    abstract Object bindManualJogStepView(ManualJogStepView ManualJogStepView);

    /**
     * The method names speak of moving to a position. The actual keys are
     * ManualModeMoveToViewModel.class and ManualModeMoveToView.class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualModeMoveToViewModel.class)
    abstract Object bindManualMoveToPositionViewModel(ManualModeMoveToViewModel manualMoveToPositionViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualModeMoveToView.class)
    abstract Object bindManualMoveToPositionView(ManualModeMoveToView manualMoveToPositionView);

    /**
     * This view model's view entry sits further down, after the bleed-hydraulics pair. Both must
     * remain for a caller that resolves the pair.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualModeStateViewModel.class)
    abstract Object bindManualModeStateViewModel(ManualModeStateViewModel manualModeStateViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BleedHydraulicsView.class)
    abstract Object bindBleedHydraulicsView(BleedHydraulicsView BleedHydraulicsView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BleedHydraulicsViewModel.class)
    abstract Object bindBleedHydraulicsViewModel(BleedHydraulicsViewModel bleedHydraulicsViewModel);

    /**
     * This is the view half of the manual-mode state pair, keyed ManualModeStateView.class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ManualModeStateView.class)
    abstract Object bindManualMachineStateView(ManualModeStateView manualMachineStateView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(InfoView.class)
    abstract Object bindInfoView(InfoView infoView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(InfoViewModel.class)
    abstract Object bindInfoViewModel(InfoViewModel infoViewModel);

    /**
     * BackgaugePopupsView uses a lower-case g in "gauge", unlike the BackGauge classes. A lookup
     * must use this exact class, because keys are Class objects and not names.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackgaugePopupsView.class)
    abstract Object bindBackgaugePopupsView(BackgaugePopupsView backgaugePopupsView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(BackgaugePopupsViewModel.class)
    abstract Object bindBackgaugePopupsViewModel(BackgaugePopupsViewModel backgaugePopupsViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SwitchControlHintView.class)
    abstract Object bindSwitchControlHintView(SwitchControlHintView SwitchControlHintView);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SwitchControlHintViewModel.class)
    abstract Object bindSwitchControlHintViewModel(SwitchControlHintViewModel SwitchControlHintViewModel);

    /**
     * The alarm popup is registered view model first, then view. The map stores both regardless of
     * order.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineAlarmPopupViewModel.class)
    abstract Object bindMachineAlarmPopupViewModel(MachineAlarmPopupViewModel machineAlarmPopupViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineAlarmPopupView.class)
    abstract Object bindMachineAlarmPopupView(MachineAlarmPopupView machineAlarmPopupView);

    /**
     * The key is WifiConnectionViewModel exactly as imported at the top of the file. A class with
     * the same simple name in another package would be a different key and would miss.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(WifiConnectionViewModel.class)
    abstract Object bindWifiConnectionViewModel(WifiConnectionViewModel wifiConnectionViewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(WifiConnectionView.class)
    abstract Object bindWifiConnectionView(WifiConnectionView wifiConnectionView);

}
