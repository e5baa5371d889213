/*
 * Registers view classes in one Dagger multibound map, keyed by each view's own Class and
 * qualified by the name "Views". Each abstract method only declares a binding: Dagger builds the
 * concrete view from the parameter type's own injectable constructor or binding, then stores it as
 * an Object under its class key. A consumer asks for the @Named("Views") Map<Class<?>, Object>, or
 * its Provider-valued form, and fetches a view by class, casting the value back itself. The
 * @Singleton scope caches each entry once per component, so repeated lookups share one instance.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.view.MainView;
import com.brivotia.cnc.machines.firecontrol.view.main.DroView;
import com.brivotia.cnc.machines.firecontrol.view.main.DryRunView;
import com.brivotia.cnc.machines.firecontrol.view.main.FeedRateOverrideView;
import com.brivotia.cnc.machines.firecontrol.view.main.GcodeView;
import com.brivotia.cnc.machines.firecontrol.view.main.GoToMachineZeroView;
import com.brivotia.cnc.machines.firecontrol.view.main.GoToWorkZeroView;
import com.brivotia.cnc.machines.firecontrol.view.main.JogModeView;
import com.brivotia.cnc.machines.firecontrol.view.main.JogPadView;
import com.brivotia.cnc.machines.firecontrol.view.main.JogSpeedView;
import com.brivotia.cnc.machines.firecontrol.view.main.ManualTorchView;
import com.brivotia.cnc.machines.firecontrol.view.main.PierceDelayOverrideView;
import com.brivotia.cnc.machines.firecontrol.view.main.ProgramView;
import com.brivotia.cnc.machines.firecontrol.view.main.SetOriginView;
import com.brivotia.cnc.machines.firecontrol.view.main.StatisticsView;
import com.brivotia.cnc.machines.firecontrol.view.main.StatusView;
import com.brivotia.cnc.machines.firecontrol.view.main.ThcView;
import com.brivotia.cnc.machines.firecontrol.view.main.VisualizerView;
import com.brivotia.cnc.machines.firecontrol.view.main.WarningsView;
import com.brivotia.cnc.machines.firecontrol.view.popup.AboutView;
import com.brivotia.cnc.machines.firecontrol.view.popup.AlarmView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ApplicationUpdateView;
import com.brivotia.cnc.machines.firecontrol.view.popup.BulletinView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ConnectionTroubleshootingView;
import com.brivotia.cnc.machines.firecontrol.view.popup.CrashReportView;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwarePostCompatibilityView;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwareUpdateView;
import com.brivotia.cnc.machines.firecontrol.view.popup.InstallThcDriverView;
import com.brivotia.cnc.machines.firecontrol.view.popup.MachineConfigurationView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ManualTorchFailedView;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLineView;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLoopView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcErrorView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcHealthCheckWizardView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcSettingsView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.ActionsView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.MenuView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.ModuleConnectionView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.UnitsView;
import com.brivotia.cnc.machines.firecontrol.view.transform.PatterningView;
import com.brivotia.cnc.machines.firecontrol.view.transform.StraightCutView;
import com.brivotia.cnc.machines.firecontrol.view.transform.TransformationView;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public abstract class Views {

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(AboutView.class)
    abstract Object bindAboutView(AboutView aboutView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(AlarmView.class)
    abstract Object bindAlarmView(AlarmView alarmView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ThcErrorView.class)
    abstract Object bindThcErrorView(ThcErrorView thcErrorView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(BulletinView.class)
    abstract Object bindBulletinView(BulletinView bulletinView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ConnectionTroubleshootingView.class)
    abstract Object bindConnectionTroubleshootingView(ConnectionTroubleshootingView connectionTroubleshootingView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(CrashReportView.class)
    abstract Object bindCrashReportView(CrashReportView crashReportView);

    /**
     * Main-screen views sit in the same map as popup, toolbar and transform views; nothing here
     * separates them by kind, so the lookup key alone decides which view comes back.
     */
    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(DroView.class)
    abstract Object bindDroView(DroView droView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(DryRunView.class)
    abstract Object bindDryRunView(DryRunView dryRunView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(FirmwarePostCompatibilityView.class)
    abstract Object bindFirmwarePostCompatibilityView(FirmwarePostCompatibilityView firmwarePostCompatibilityView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(GcodeView.class)
    abstract Object bindGcodeView(GcodeView gcodeView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(GoToWorkZeroView.class)
    abstract Object bindGoToWorkZeroView(GoToWorkZeroView goToWorkZeroView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(GoToMachineZeroView.class)
    abstract Object bindGoToMachineZeroView(GoToMachineZeroView goToMachineZeroView);

    /**
     * Each view type needs a constructor or binding that this component can satisfy; if any
     * dependency of JogModeView is unbound, the whole component fails to compile, not just this
     * entry.
     */
    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(JogModeView.class)
    abstract Object bindJogModeView(JogModeView jogModeView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(JogPadView.class)
    abstract Object bindJogPadView(JogPadView jogPadView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(JogSpeedView.class)
    abstract Object bindJogSpeedView(JogSpeedView jogSpeedView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(MachineConnectionView.class)
    abstract Object bindMachineConnectionView(MachineConnectionView machineConnectionView);

    /**
     * The top-level view shares the map with its child views; injecting the plain Map builds every
     * entry at once, this one with all its dependencies included, whereas the Provider-valued form
     * defers each view until its provider is called.
     */
    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(MainView.class)
    abstract Object bindMainView(MainView mainView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ManualTorchView.class)
    abstract Object bindManualTorchView(ManualTorchView manualTorchView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(MenuView.class)
    abstract Object bindMenuView(MenuView menuView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ModuleConnectionView.class)
    abstract Object bindModuleConnectionView(ModuleConnectionView moduleConnectionView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(FeedRateOverrideView.class)
    abstract Object bindFeedRateOverrideView(FeedRateOverrideView feedRateOverrideView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(PierceDelayOverrideView.class)
    abstract Object bindPierceDelayOverrideView(PierceDelayOverrideView pierceDelayOverrideView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(PatterningView.class)
    abstract Object bindPatterningView(PatterningView patterningView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ProgramView.class)
    abstract Object bindProgramView(ProgramView programView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(RunFromLineView.class)
    abstract Object bindRunFromLineView(RunFromLineView runFromLineView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(RunFromLoopView.class)
    abstract Object bindRunFromLoopView(RunFromLoopView runFromLoopView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(SetOriginView.class)
    abstract Object bindSetOriginView(SetOriginView setOriginView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(StraightCutView.class)
    abstract Object bindStraightCutView(StraightCutView straightCutView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ThcHealthCheckWizardView.class)
    abstract Object bindThcHealthCheckWizardView(ThcHealthCheckWizardView thcHealthCheckWizardView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ThcSettingsView.class)
    abstract Object bindThcSettingsView(ThcSettingsView thcSettingsView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ThcView.class)
    abstract Object bindThcView(ThcView thcView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(TransformationView.class)
    abstract Object bindTransformationView(TransformationView transformationView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(UnitsView.class)
    abstract Object bindUnitsView(UnitsView unitsView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ApplicationUpdateView.class)
    abstract Object bindApplicationUpdateView(ApplicationUpdateView applicationUpdateView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(VisualizerView.class)
    abstract Object bindVisualizerView(VisualizerView visualizerView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(InstallThcDriverView.class)
    abstract Object bindInstallThcDriverView(InstallThcDriverView installThcDriverView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(StatusView.class)
    abstract Object bindStatusView(StatusView statusView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(StatisticsView.class)
    abstract Object bindStatisticsView(StatisticsView statusView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ManualTorchFailedView.class)
    abstract Object manualTorchFailedView(ManualTorchFailedView manualTorchFailedView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(FirmwareUpdateView.class)
    abstract Object bindFirmwareUpdateView(FirmwareUpdateView firmwareUpdateView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(WarningsView.class)
    abstract Object bindWarningsView(WarningsView warningsView);

    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(ActionsView.class)
    abstract Object bindActionsView(ActionsView actionsView);

    /**
     * Removing any method in this module drops that view from the map, and a later lookup for its
     * class then returns null at run time instead of failing at compile time.
     */
    @Binds
    @IntoMap
    @Named("Views")
    @Singleton
    @ClassKey(MachineConfigurationView.class)
    abstract Object bindMachineConfigurationView(MachineConfigurationView machineConfigurationView);
}
