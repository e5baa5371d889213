/*
 * Collects the application's views and view models into one Dagger multibound map, keyed by class
 * and qualified with the name "Mvvmfx". Each method is an abstract @Binds declaration. Dagger
 * turns it into a map entry whose key is the @ClassKey class and whose value is an instance of the
 * parameter type, built by that type's own Dagger binding. A consumer injects the qualified
 * Map<Class<?>, Object>, or its Provider-valued form, looks up the Class it needs and casts the
 * Object it gets back. Nothing here holds state: the module only declares bindings, and any
 * component that includes it provides them.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.cutcontrol.view.MainView;
import com.brivotia.cnc.cutcontrol.view.left.AutomaticFacingView;
import com.brivotia.cnc.cutcontrol.view.left.DecreaseChatterView;
import com.brivotia.cnc.cutcontrol.view.left.EdgeFinderView;
import com.brivotia.cnc.cutcontrol.view.left.ExecutionView;
import com.brivotia.cnc.cutcontrol.view.left.FeedOverrideView;
import com.brivotia.cnc.cutcontrol.view.left.GoToZeroView;
import com.brivotia.cnc.cutcontrol.view.left.RapidOverrideView;
import com.brivotia.cnc.cutcontrol.view.left.SpindleControlView;
import com.brivotia.cnc.cutcontrol.view.left.SpindleOverrideView;
import com.brivotia.cnc.cutcontrol.view.left.ToggleFloodCoolantView;
import com.brivotia.cnc.cutcontrol.view.left.ToolSetterView;
import com.brivotia.cnc.cutcontrol.view.left.TouchProbeView;
import com.brivotia.cnc.cutcontrol.view.middle.AlertBarView;
import com.brivotia.cnc.cutcontrol.view.middle.MachiningPlanView;
import com.brivotia.cnc.cutcontrol.view.middle.StatusBarView;
import com.brivotia.cnc.cutcontrol.view.middle.VisualizerView;
import com.brivotia.cnc.cutcontrol.view.popup.AlertHistoryView;
import com.brivotia.cnc.cutcontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.cutcontrol.view.popup.MachineLogView;
import com.brivotia.cnc.cutcontrol.view.popup.MachinePopupsView;
import com.brivotia.cnc.cutcontrol.view.popup.ToolSetterSettingsView;
import com.brivotia.cnc.cutcontrol.view.popup.TouchProbeSettingsView;
import com.brivotia.cnc.cutcontrol.view.right.DistanceToLimitsView;
import com.brivotia.cnc.cutcontrol.view.right.DroView;
import com.brivotia.cnc.cutcontrol.view.right.HomingView;
import com.brivotia.cnc.cutcontrol.view.right.JogModeView;
import com.brivotia.cnc.cutcontrol.view.right.JogPadView;
import com.brivotia.cnc.cutcontrol.view.right.JogSpeedView;
import com.brivotia.cnc.cutcontrol.view.right.SendToFrontView;
import com.brivotia.cnc.cutcontrol.view.right.ToolStatusView;
import com.brivotia.cnc.cutcontrol.view.toolbar.ActionBarView;
import com.brivotia.cnc.cutcontrol.view.toolbar.ApplicationUpdateView;
import com.brivotia.cnc.cutcontrol.view.toolbar.FirmwareUpdateView;
import com.brivotia.cnc.cutcontrol.view.toolbar.LogoView;
import com.brivotia.cnc.cutcontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.cutcontrol.view.toolbar.MachineSettingsView;
import com.brivotia.cnc.cutcontrol.view.toolbar.MenuView;
import com.brivotia.cnc.cutcontrol.view.toolbar.UnitsView;
import com.brivotia.cnc.cutcontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.AutomaticFacingViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.DecreaseChatterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ExecutionViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.FeedOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.GoToZeroViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.RapidOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleControlViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToggleFloodCoolantViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToolSetterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.TouchProbeViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.AlertBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.MachiningPlanViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.StatusBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.VisualizerViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.AlertHistoryViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ToolSetterSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.TouchProbeSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DistanceToLimitsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DroViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.HomingViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogModeViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogPadViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogSpeedViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.SendToFrontViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.ToolStatusViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ActionBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.FirmwareUpdateViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.LogoViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MenuViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.UnitsViewModel;

import dagger.Binds;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import javax.inject.Named;

@dagger.Module
public abstract class MvvmfxModule {

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MainView.class)
    abstract Object bindMainView(MainView view);

    /**
     * All methods share the declared return type Object, which is why they feed a single map. A
     * narrower return type such as MainViewModel would start a separate Map<Class<?>,
     * MainViewModel> that lookups in the Object-valued map would never see.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MainViewModel.class)
    abstract Object bindMainViewmodel(MainViewModel viewModel);

    /**
     * The key and the parameter type must name the same class. A caller that casts a looked-up
     * value to the class it asked for would get a ClassCastException at that cast if a key pointed
     * at a different class. Dagger does not check this at compile time.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ActionBarView.class)
    abstract Object bindActionBarView(ActionBarView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ActionBarViewModel.class)
    abstract Object bindActionBarViewModel(ActionBarViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ApplicationUpdateView.class)
    abstract Object bindApplicationUpdateView(ApplicationUpdateView view);

    /**
     * Dagger does not read method names. Only the annotations, the parameter type and the return
     * type count, so renaming a method in this module changes nothing at runtime.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ApplicationUpdateViewModel.class)
    abstract Object bindApplicationUpdateViewModel(ApplicationUpdateViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AutomaticFacingView.class)
    abstract Object bindAutomaticFacingView(AutomaticFacingView view);

    /**
     * Dagger resolves this view model's own dependencies while it builds the graph. Once the map
     * is requested anywhere in the component, a missing dependency of AutomaticFacingViewModel
     * breaks compilation of the whole component, not just this one screen.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AutomaticFacingViewModel.class)
    abstract Object bindAutomaticFacingViewModel(AutomaticFacingViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(FirmwareUpdateView.class)
    abstract Object bindFirmwareUpdateView(FirmwareUpdateView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(FirmwareUpdateViewModel.class)
    abstract Object bindFirmwareUpdateViewModel(FirmwareUpdateViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MenuView.class)
    abstract Object bindMenuView(MenuView view);

    /**
     * Lookups match the exact Class object. Asking for a supertype or an interface of
     * MenuViewModel, or for Object.class, finds no entry, and Map.get then returns null. Each
     * class that callers ask for must appear as its own key.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MenuViewModel.class)
    abstract Object bindMenuViewmodel(MenuViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(LogoView.class)
    abstract Object bindLogoView(LogoView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(LogoViewModel.class)
    abstract Object bindLogoViewmodel(LogoViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(UnitsView.class)
    abstract Object bindUnitsView(UnitsView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(UnitsViewModel.class)
    abstract Object bindUnitsViewmodel(UnitsViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineConnectionView.class)
    abstract Object bindMachineConnectionView(MachineConnectionView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineConnectionViewModel.class)
    abstract Object bindMachineConnectionViewmodel(MachineConnectionViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineSettingsView.class)
    abstract Object bindMachineSettingsView(MachineSettingsView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineSettingsViewModel.class)
    abstract Object bindMachineSettingsViewmodel(MachineSettingsViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ExecutionView.class)
    abstract Object bindExecutionView(ExecutionView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ExecutionViewModel.class)
    abstract Object bindExecutionViewmodel(ExecutionViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(GoToZeroView.class)
    abstract Object bindGoToZeroView(GoToZeroView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(GoToZeroViewModel.class)
    abstract Object bindGoToZeroViewmodel(GoToZeroViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToggleFloodCoolantView.class)
    abstract Object bindToggleFloodCoolantView(ToggleFloodCoolantView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToggleFloodCoolantViewModel.class)
    abstract Object bindToggleFloodCoolantViewmodel(ToggleFloodCoolantViewModel viewModel);

    /**
     * With the plain Map<Class<?>, Object>, Dagger builds every entry, including every unscoped
     * view and view model in this module, each time the map is injected. The Provider-valued form
     * builds an entry only when get() is called on its Provider, so heavy screens are created on
     * demand.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SpindleControlView.class)
    abstract Object bindSpindleControlView(SpindleControlView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SpindleControlViewModel.class)
    abstract Object bindSpindleControlViewmodel(SpindleControlViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(FeedOverrideView.class)
    abstract Object bindFeedOverrideView(FeedOverrideView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(FeedOverrideViewModel.class)
    abstract Object bindFeedOverrideViewmodel(FeedOverrideViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SpindleOverrideView.class)
    abstract Object bindSpindleOverrideView(SpindleOverrideView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SpindleOverrideViewModel.class)
    abstract Object bindSpindleOverrideViewmodel(SpindleOverrideViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RapidOverrideView.class)
    abstract Object bindRapidOverrideView(RapidOverrideView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(RapidOverrideViewModel.class)
    abstract Object bindRapidOverrideViewmodel(RapidOverrideViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(EdgeFinderView.class)
    abstract Object bindEdgeFinderView(EdgeFinderView view);

    /**
     * Removing a binding takes its key out of the map altogether. Dagger raises no compile error
     * for this. A later lookup for that class simply returns null, and the caller must handle
     * that.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(TouchProbeView.class)
    abstract Object bindToolTouchProbeView(TouchProbeView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(TouchProbeViewModel.class)
    abstract Object bindToolTouchProbeViewModel(TouchProbeViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(TouchProbeSettingsView.class)
    abstract Object bindTouchProbeSettingsView(TouchProbeSettingsView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(TouchProbeSettingsViewModel.class)
    abstract Object bindTouchProbeSettingsViewModel(TouchProbeSettingsViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToolSetterView.class)
    abstract Object bindToolSetterView(ToolSetterView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToolSetterViewModel.class)
    abstract Object bindToolSetterViewModel(ToolSetterViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToolSetterSettingsView.class)
    abstract Object bindToolSetterSettingsView(ToolSetterSettingsView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToolSetterSettingsViewModel.class)
    abstract Object bindToolSetterSettingsViewModel(ToolSetterSettingsViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(VisualizerView.class)
    abstract Object bindVisualizerView(VisualizerView view);

    /**
     * Because this binding is unscoped unless VisualizerViewModel itself is scoped, two separate
     * lookups of VisualizerViewModel.class can yield two separate instances. Any sharing between a
     * view and its view model has to come from a scope or from wiring done elsewhere.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(VisualizerViewModel.class)
    abstract Object bindVisualizerViewmodel(VisualizerViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(StatusBarView.class)
    abstract Object bindStatusBarView(StatusBarView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(StatusBarViewModel.class)
    abstract Object bindStatusBarViewmodel(StatusBarViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DroView.class)
    abstract Object bindDroView(DroView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DroViewModel.class)
    abstract Object bindDroViewmodel(DroViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SendToFrontView.class)
    abstract Object bindSendToFrontView(SendToFrontView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(SendToFrontViewModel.class)
    abstract Object bindSendToFrontViewModel(SendToFrontViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(HomingView.class)
    abstract Object bindHomingView(HomingView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(HomingViewModel.class)
    abstract Object bindHomingViewmodel(HomingViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogModeView.class)
    abstract Object bindJogModeView(JogModeView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogModeViewModel.class)
    abstract Object bindJogModeViewmodel(JogModeViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogSpeedView.class)
    abstract Object bindJogSpeedView(JogSpeedView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogSpeedViewModel.class)
    abstract Object bindJogSpeedViewmodel(JogSpeedViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToolStatusView.class)
    abstract Object bindToolStatusView(ToolStatusView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ToolStatusViewModel.class)
    abstract Object bindToolStatusViewmodel(ToolStatusViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DistanceToLimitsView.class)
    abstract Object bindDistanceToLimitsView(DistanceToLimitsView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DistanceToLimitsViewModel.class)
    abstract Object bindDistanceToLimitsViewmodel(DistanceToLimitsViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogPadView.class)
    abstract Object bindJogPadView(JogPadView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(JogPadViewModel.class)
    abstract Object bindJogPadViewmodel(JogPadViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachiningPlanView.class)
    abstract Object bindMachiningPlanView(MachiningPlanView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachiningPlanViewModel.class)
    abstract Object bindMachiningPlanViewmodel(MachiningPlanViewModel viewModel);

    /**
     * The position of a method in this list does not affect lookups, which go only by key. New
     * bindings can be placed anywhere in the class.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ConnectionProblemView.class)
    abstract Object bindConnectionProblemView(ConnectionProblemView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(ConnectionProblemViewModel.class)
    abstract Object bindConnectionProblemViewModel(ConnectionProblemViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DecreaseChatterView.class)
    abstract Object bindDecreaseChatterView(DecreaseChatterView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(DecreaseChatterViewModel.class)
    abstract Object bindDecreaseChatterViewModel(DecreaseChatterViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachinePopupsView.class)
    abstract Object bindMachinePopupsView(MachinePopupsView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachinePopupsViewModel.class)
    abstract Object bindMachinePopupsViewModel(MachinePopupsViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineLogView.class)
    abstract Object bindMachineLogView(MachineLogView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(MachineLogViewModel.class)
    abstract Object bindMachineLogViewModel(MachineLogViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AlertBarView.class)
    abstract Object bindAlertBarView(AlertBarView view);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AlertBarViewModel.class)
    abstract Object bindAlertBarViewModel(AlertBarViewModel viewModel);

    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AlertHistoryView.class)
    abstract Object bindAlertHistoryView(AlertHistoryView view);

    /**
     * This is the last contribution. The qualified map holds one entry per method in this module,
     * plus any entries that other included modules add under the same qualifier.
     */
    @Binds
    @IntoMap
    @Named("Mvvmfx")
    @ClassKey(AlertHistoryViewModel.class)
    abstract Object bindAlertHistoryViewModel(AlertHistoryViewModel viewModel);
}
