/*
 * Collects view model bindings into one map keyed by each view model's Class and qualified with
 * @Named("ViewModels"), so a single injected map can hand out the instance for a requested type.
 * Every method is an abstract @Binds that upcasts its parameter type to Object, and the framework
 * supplies the actual instance from whatever binding exists for that parameter type. Each entry is
 * scoped @Singleton, so repeated lookups of one key within the component return the same object.
 * Lookups depend only on the key and qualifier, so the order of these methods has no effect on
 * results.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DryRunViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.FeedRateOverrideViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GcodeViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToMachineZeroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToWorkZeroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogModeViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogPadViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogSpeedViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ManualTorchViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.PierceDelayOverrideViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ProgramViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.SetOriginViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatisticsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ThcViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.VisualizerViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.WarningsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AboutViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AlarmViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ApplicationUpdateViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.BulletinViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ConnectionTroubleshootingViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.CrashReportViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwarePostCompatibilityViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwareUpdateViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.InstallThcDriverViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.MachineConfigurationViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ManualTorchFailedViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLineViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLoopViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcErrorViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcHealthCheckWizardViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcSettingsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ActionsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MenuViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ModuleConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.UnitsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.PatterningViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.StraightCutViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.TransformationViewModel;

import dagger.Binds;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public
abstract class ViewModels {


    /**
     * The ClassKey must name the same class as the parameter: a caller looks up by class and casts
     * the Object value to it, so a mismatched key would return an instance of another type and
     * fail that cast.
     */
    @Binds
    @IntoMap @ClassKey(AboutViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindAboutViewModel(AboutViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(AlarmViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindAlarmViewModel(AlarmViewModel viewModel);

    /**
     * Registered only under ThcErrorViewModel. No separate key exists for lost arc voltage.
     */
    @Binds
    @IntoMap @ClassKey(ThcErrorViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindThcErrorViewModel(ThcErrorViewModel viewModel);

    /**
     * The Object return type is what lets these unrelated classes share one map value type;
     * nothing in the map records the concrete type beyond the key itself.
     */
    @Binds
    @IntoMap @ClassKey(BulletinViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindBulletinViewModel(BulletinViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ConnectionTroubleshootingViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindConnectionTroubleshootingViewModel(ConnectionTroubleshootingViewModel viewModel);
    @Binds
    @IntoMap @ClassKey(CrashReportViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindCrashReportViewModel(CrashReportViewModel viewModel);

    /**
     * The method name is not part of the map key, so renaming a bind method changes no lookup,
     * while editing the ClassKey moves the entry to a different key.
     */
    @Binds
    @IntoMap @ClassKey(DroViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindDroViewModel(DroViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(DryRunViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindDryRunViewModel(DryRunViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(FirmwarePostCompatibilityViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindFirmwarePostCompatibilityViewModel(FirmwarePostCompatibilityViewModel viewModel);
    /**
     * Two methods with the same ClassKey would give the map a duplicate key, which the framework
     * reports as a build error instead of keeping either entry.
     */
    @Binds
    @IntoMap @ClassKey(GcodeViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindGcodeViewModel(GcodeViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(GoToWorkZeroViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindGoToWorkZeroViewModel(GoToWorkZeroViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(GoToMachineZeroViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindGoToMachineZeroViewModel(GoToMachineZeroViewModel viewModel);

    /**
     * A consumer injecting the map of values gets every entry built at that point, with each one's
     * dependencies; injecting a map of Provider values instead defers each entry's creation until
     * its get() call.
     */
    @Binds
    @IntoMap @ClassKey(JogModeViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindJogModeViewModel(JogModeViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(JogPadViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindJogPadViewModel(JogPadViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(JogSpeedViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindJogSpeedViewModel(JogSpeedViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(MachineConnectionViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindMachineConnectionViewModel(MachineConnectionViewModel viewModel);

    /**
     * MainViewModel is an ordinary entry in the same map, with no separate scope or precedence
     * over the other keys.
     */
    @Binds
    @IntoMap @ClassKey(MainViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindMainViewModel(MainViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ManualTorchViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindManualTorchViewModel(ManualTorchViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(MenuViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindMenuViewModel(MenuViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ModuleConnectionViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindModuleConnectionViewModel(ModuleConnectionViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(FeedRateOverrideViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindFeedRateOverrideViewModel(FeedRateOverrideViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(PierceDelayOverrideViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindPierceDelayOverrideViewModel(PierceDelayOverrideViewModel viewModel);

    /**
     * A view model listed here cannot take this same qualified map of values as a constructor
     * argument, since building the map would need that view model first; a map of Provider or Lazy
     * values breaks such a cycle.
     */
    @Binds
    @IntoMap @ClassKey(PatterningViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindPatterningViewModel(PatterningViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ProgramViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindProgramViewModel(ProgramViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(RunFromLineViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindRunFromLineViewModel(RunFromLineViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(RunFromLoopViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindRunFromLoopViewModel(RunFromLoopViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(SetOriginViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindSetOriginViewModel(SetOriginViewModel viewModel);

    /**
     * An instance taken from this map can differ from one injected directly by its concrete type
     * unless that type's own binding is also singleton-scoped, because the scope here caches only
     * the map entry.
     */
    @Binds
    @IntoMap @ClassKey(StraightCutViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindStraightCutViewModel(StraightCutViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ThcHealthCheckWizardViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindThcHealthCheckWizardViewModel(ThcHealthCheckWizardViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ThcSettingsViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindThcSettingsViewModel(ThcSettingsViewModel viewModel);

    /**
     * ThcViewModel, ThcSettingsViewModel and ThcHealthCheckWizardViewModel are separate keys, so
     * each lookup yields its own instance and none is an alias for another.
     */
    @Binds
    @IntoMap @ClassKey(ThcViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindThcViewModel(ThcViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(TransformationViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindTransformationViewModel(TransformationViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(UnitsViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindUnitsViewModel(UnitsViewModel viewModel);

    /**
     * Removing a binding makes a lookup for that class find no entry in the map rather than
     * failing at build time, because the map type does not list the keys a caller expects.
     */
    @Binds
    @IntoMap @ClassKey(ApplicationUpdateViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindApplicationUpdateViewModel(ApplicationUpdateViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(VisualizerViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindVisualizerViewModel(VisualizerViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(InstallThcDriverViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindInstallThcDriverViewModel(InstallThcDriverViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(StatusViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindStatusViewModel(StatusViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(StatisticsViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindStatisticsViewModel(StatisticsViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ManualTorchFailedViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindManualTorchFailedViewModel(ManualTorchFailedViewModel viewModel);

    /**
     * Registered under FirmwareUpdateViewModel. No machine-update key exists.
     */
    @Binds
    @IntoMap @ClassKey(FirmwareUpdateViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindFirmwareUpdateViewModel(FirmwareUpdateViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(WarningsViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindWarningsViewModel(WarningsViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(ActionsViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindActionsViewModel(ActionsViewModel viewModel);

    @Binds
    @IntoMap @ClassKey(MachineConfigurationViewModel.class) @Named("ViewModels")
    @Singleton
    abstract Object bindMachineConfigurationViewModel(MachineConfigurationViewModel viewModel);
}
