/*
 * Builds and wires the object graph for the CutControl application: a Builder takes the running
 * CutControl object, and build() creates a component whose constructor assigns one Provider per
 * dependency, each assigned only after the providers it is given. Providers wrapped in DoubleCheck
 * keep one instance for the life of the component, such as MachineManager, MachineStatusManager
 * and every service from ServicesModule. The other factories build a new object on each get(),
 * except the application provider, which returns the object passed to the builder. No manager,
 * service, view or view model is built by build() itself; objects are created only when a caller
 * takes a provider from the class-keyed map returned by mvvmfx() and calls get(), which pulls in
 * that object's dependencies recursively.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.cutcontrol.CutControl;
import com.brivotia.cnc.cutcontrol.manager.AlertManager;
import com.brivotia.cnc.cutcontrol.manager.AlertManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.ApplicationUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.ApplicationUpdateManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.AutomaticFacingManager;
import com.brivotia.cnc.cutcontrol.manager.AutomaticFacingManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.ConnectionsManager;
import com.brivotia.cnc.cutcontrol.manager.ConnectionsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.PlatformManager;
import com.brivotia.cnc.cutcontrol.manager.PlatformManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.StatisticsManager;
import com.brivotia.cnc.cutcontrol.manager.StatisticsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.DistanceToLimitsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.DistanceToLimitsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.FeedRateOverrideManager;
import com.brivotia.cnc.cutcontrol.manager.machine.FeedRateOverrideManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.FirmwareUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.machine.FirmwareUpdateManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.ProbeWarningManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ProbeWarningManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.RapidOverrideManager;
import com.brivotia.cnc.cutcontrol.manager.machine.RapidOverrideManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.SendToFrontManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SendToFrontManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleControlManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleControlManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleOverrideManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleOverrideManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.ToolSetterManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ToolSetterManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.machine.TouchProbeManager;
import com.brivotia.cnc.cutcontrol.manager.machine.TouchProbeManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.program.RunFromLineManager;
import com.brivotia.cnc.cutcontrol.manager.program.RunFromLineManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingLimitsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingLimitsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingSettingsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager_Factory;
import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager_Factory;
import com.brivotia.cnc.cutcontrol.service.ProgramParsingService;
import com.brivotia.cnc.cutcontrol.service.ProgramParsingService_Factory;
import com.brivotia.cnc.cutcontrol.util.OperationNameResolver;
import com.brivotia.cnc.cutcontrol.view.MainView;
import com.brivotia.cnc.cutcontrol.view.MainView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.AutomaticFacingView;
import com.brivotia.cnc.cutcontrol.view.left.AutomaticFacingView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.DecreaseChatterView;
import com.brivotia.cnc.cutcontrol.view.left.DecreaseChatterView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.EdgeFinderView;
import com.brivotia.cnc.cutcontrol.view.left.EdgeFinderView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.ExecutionView;
import com.brivotia.cnc.cutcontrol.view.left.ExecutionView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.FeedOverrideView;
import com.brivotia.cnc.cutcontrol.view.left.FeedOverrideView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.GoToZeroView;
import com.brivotia.cnc.cutcontrol.view.left.GoToZeroView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.RapidOverrideView;
import com.brivotia.cnc.cutcontrol.view.left.RapidOverrideView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.SpindleControlView;
import com.brivotia.cnc.cutcontrol.view.left.SpindleControlView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.SpindleOverrideView;
import com.brivotia.cnc.cutcontrol.view.left.SpindleOverrideView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.ToggleFloodCoolantView;
import com.brivotia.cnc.cutcontrol.view.left.ToggleFloodCoolantView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.ToolSetterView;
import com.brivotia.cnc.cutcontrol.view.left.ToolSetterView_Factory;
import com.brivotia.cnc.cutcontrol.view.left.TouchProbeView;
import com.brivotia.cnc.cutcontrol.view.left.TouchProbeView_Factory;
import com.brivotia.cnc.cutcontrol.view.middle.AlertBarView;
import com.brivotia.cnc.cutcontrol.view.middle.AlertBarView_Factory;
import com.brivotia.cnc.cutcontrol.view.middle.MachiningPlanView;
import com.brivotia.cnc.cutcontrol.view.middle.MachiningPlanView_Factory;
import com.brivotia.cnc.cutcontrol.view.middle.StatusBarView;
import com.brivotia.cnc.cutcontrol.view.middle.StatusBarView_Factory;
import com.brivotia.cnc.cutcontrol.view.middle.VisualizerView;
import com.brivotia.cnc.cutcontrol.view.middle.VisualizerView_Factory;
import com.brivotia.cnc.cutcontrol.view.popup.AlertHistoryView;
import com.brivotia.cnc.cutcontrol.view.popup.AlertHistoryView_Factory;
import com.brivotia.cnc.cutcontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.cutcontrol.view.popup.ConnectionProblemView_Factory;
import com.brivotia.cnc.cutcontrol.view.popup.MachineLogView;
import com.brivotia.cnc.cutcontrol.view.popup.MachineLogView_Factory;
import com.brivotia.cnc.cutcontrol.view.popup.MachinePopupsView;
import com.brivotia.cnc.cutcontrol.view.popup.MachinePopupsView_Factory;
import com.brivotia.cnc.cutcontrol.view.popup.ToolSetterSettingsView;
import com.brivotia.cnc.cutcontrol.view.popup.ToolSetterSettingsView_Factory;
import com.brivotia.cnc.cutcontrol.view.popup.TouchProbeSettingsView;
import com.brivotia.cnc.cutcontrol.view.popup.TouchProbeSettingsView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.DistanceToLimitsView;
import com.brivotia.cnc.cutcontrol.view.right.DistanceToLimitsView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.DroView;
import com.brivotia.cnc.cutcontrol.view.right.DroView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.HomingView;
import com.brivotia.cnc.cutcontrol.view.right.HomingView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.JogModeView;
import com.brivotia.cnc.cutcontrol.view.right.JogModeView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.JogPadView;
import com.brivotia.cnc.cutcontrol.view.right.JogPadView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.JogSpeedView;
import com.brivotia.cnc.cutcontrol.view.right.JogSpeedView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.SendToFrontView;
import com.brivotia.cnc.cutcontrol.view.right.SendToFrontView_Factory;
import com.brivotia.cnc.cutcontrol.view.right.ToolStatusView;
import com.brivotia.cnc.cutcontrol.view.right.ToolStatusView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.ActionBarView;
import com.brivotia.cnc.cutcontrol.view.toolbar.ActionBarView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.ApplicationUpdateView;
import com.brivotia.cnc.cutcontrol.view.toolbar.ApplicationUpdateView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.FirmwareUpdateView;
import com.brivotia.cnc.cutcontrol.view.toolbar.FirmwareUpdateView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.LogoView;
import com.brivotia.cnc.cutcontrol.view.toolbar.LogoView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.cutcontrol.view.toolbar.MachineConnectionView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.MachineSettingsView;
import com.brivotia.cnc.cutcontrol.view.toolbar.MachineSettingsView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.MenuView;
import com.brivotia.cnc.cutcontrol.view.toolbar.MenuView_Factory;
import com.brivotia.cnc.cutcontrol.view.toolbar.UnitsView;
import com.brivotia.cnc.cutcontrol.view.toolbar.UnitsView_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.MainViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.AutomaticFacingViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.AutomaticFacingViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.DecreaseChatterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.DecreaseChatterViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ExecutionViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ExecutionViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.FeedOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.FeedOverrideViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.GoToZeroViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.GoToZeroViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.RapidOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.RapidOverrideViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleControlViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleControlViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleOverrideViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleOverrideViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToggleFloodCoolantViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToggleFloodCoolantViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToolSetterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToolSetterViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.left.TouchProbeViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.TouchProbeViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.AlertBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.AlertBarViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.MachiningPlanViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.MachiningPlanViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.StatusBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.StatusBarViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.VisualizerViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.VisualizerViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.AlertHistoryViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.AlertHistoryViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ConnectionProblemViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachineLogViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachinePopupsViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ToolSetterSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ToolSetterSettingsViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.TouchProbeSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.TouchProbeSettingsViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DistanceToLimitsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DistanceToLimitsViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DroViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DroViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.HomingViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.HomingViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogModeViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogModeViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogPadViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogPadViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogSpeedViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogSpeedViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.SendToFrontViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.SendToFrontViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.right.ToolStatusViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.ToolStatusViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ActionBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ActionBarViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ApplicationUpdateViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.FirmwareUpdateViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.FirmwareUpdateViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.LogoViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.LogoViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineConnectionViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineSettingsViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MenuViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MenuViewModel_Factory;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.UnitsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.UnitsViewModel_Factory;
import com.brivotia.cnc.expcore.device.connection.DeviceFinder;
import com.brivotia.cnc.expcore.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.Map;

import javafx.application.HostServices;

import javax.inject.Provider;

/**
 * Holds no state of its own. Its only job is to hand out builders; each component built through
 * them carries its own independent graph of providers.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCutControlComponent {
  // Private, so the class cannot be instantiated; the only way to obtain a component is builder()
  // followed by build().
  private DaggerCutControlComponent() {
  }

  // Returns a new Builder on each call, so two callers never share half-filled builder state. Each
  // component built afterwards also gets its own scoped instances rather than sharing them with
  // other components.
  public static CutControlComponent.Builder builder() {
    return new Builder();
  }

  // Collects the one required input, the CutControl application object, before build() may run.
  // The field stays null until applicationInstance(...) is called.
  private static final class Builder implements CutControlComponent.Builder {
    private CutControl applicationInstance;

    @Override
    public Builder applicationInstance(CutControl applicationInstance) {
      // Dagger's checkNotNull throws a NullPointerException at once on null, so a missing
      // application is reported at this setter rather than later inside a provider. Returning this
      // lets the setter be chained straight into build().
      this.applicationInstance = Preconditions.checkNotNull(applicationInstance);
      return this;
    }

    @Override
    public CutControlComponent build() {
      // Throws IllegalStateException if applicationInstance(...) was never called. The application
      // object is needed by the PopupManager, HostServices and MachineManager providers, so the
      // graph cannot be built without it.
      Preconditions.checkBuilderRequirement(applicationInstance, CutControl.class);
      // A new ServicesModule is created for each build. Calling build() twice therefore yields two
      // unrelated graphs, each with its own ShutdownService, JsonService, MachineManager and other
      // scoped objects, so code that needs shared state must keep and reuse a single component.
      return new CutControlComponentImpl(new ServicesModule(), applicationInstance);
    }
  }

  // Stores one Provider field for each binding that has dependencies or must be shared. Views and
  // view models without constructor dependencies get no field; mvvmfx() creates their factories
  // inline. Fields are assigned only in the constructor, through initialize and initialize2.
  private static final class CutControlComponentImpl implements CutControlComponent {
    private final CutControlComponentImpl cutControlComponentImpl = this;

    /**
     * Scoped, so one ShutdownService is shared by LocalSettingsManager and by the automatic facing
     * settings, automatic facing limits, touch probe settings and tool setter settings managers.
     */
    private Provider<ShutdownService> provideShutdownServiceProvider;

    /**
     * Scoped, so one JsonService is shared by every settings manager in this graph and also by
     * ApplicationSettingsManager and RemoteSettingsManager.
     */
    private Provider<JsonService> provideJsonServiceProvider;

    /**
     * Scoped, so VirtualInputManager, MachineManager, the jog, spindle control, send-to-front and
     * distance-to-limits managers and several view models all read and write the same
     * LocalSettingsManager instance.
     */
    private Provider<LocalSettingsManager> localSettingsManagerProvider;

    /**
     * Returns the exact object passed to the builder on every get(). That is how the PopupManager,
     * HostServices and MachineManager providers reach the running application.
     */
    private Provider<CutControl> applicationInstanceProvider;

    private Provider<PopupManager> providePopupManagerProvider;

    private Provider<VirtualInputManager> provideVirtualInputManagerProvider;

    /**
     * Not scoped: each get() builds a new MainView, but every MainView receives the one shared
     * VirtualInputManager.
     */
    private Provider<MainView> mainViewProvider;

    /**
     * Scoped, so one MachineManager is shared by nearly every machine-related manager and by many
     * view models. State held in it is seen by all of them for as long as the component lives.
     */
    private Provider<MachineManager> machineManagerProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    /**
     * Not wrapped in DoubleCheck, so RemoteSettingsManager, ActionBarViewModel,
     * ApplicationUpdateManager and MenuViewModel each get a separate ApplicationSettingsManager.
     * State kept inside one of those instances is not visible through the others.
     */
    private Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

    /**
     * Also unscoped, so each consumer builds its own RemoteSettingsManager. The scoped
     * FirmwareUpdateService and FirmwareUpdateManager each capture one instance on their first
     * get() and keep it afterwards.
     */
    private Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

    /**
     * Unscoped: FirmwareUpdateManager and every ApplicationUpdateManager each receive a separate
     * PlatformManager. All of those PlatformManagers share the scoped MachineManager.
     */
    private Provider<PlatformManager> platformManagerProvider;

    private Provider<FirmwareUpdateService> provideFirmwareUpdateServiceProvider;

    /**
     * Scoped, so ActionBarViewModel and FirmwareUpdateViewModel talk to the same
     * FirmwareUpdateManager instance, and through it to the same FirmwareUpdateService.
     */
    private Provider<FirmwareUpdateManager> firmwareUpdateManagerProvider;

    private Provider<ActionBarViewModel> actionBarViewModelProvider;

    private Provider<HostServices> provideHostServicesProvider;

    /**
     * Scoped NotificationCenter shared by AlertManager and by most of the views that take it.
     * Messages posted through it therefore reach subscribers built by any provider in this
     * component.
     */
    private Provider<NotificationCenter> provideNotificationCenterProvider;

    private Provider<ApplicationUpdateView> applicationUpdateViewProvider;

    /**
     * Unscoped, so each ApplicationUpdateViewModel gets a new ApplicationUpdateManager together
     * with new settings, remote settings and platform managers underneath it.
     */
    private Provider<ApplicationUpdateManager> applicationUpdateManagerProvider;

    private Provider<ApplicationUpdateViewModel> applicationUpdateViewModelProvider;

    private Provider<AutomaticFacingView> automaticFacingViewProvider;

    private Provider<AutomaticFacingSettingsManager> automaticFacingSettingsManagerProvider;

    private Provider<AutomaticFacingLimitsManager> automaticFacingLimitsManagerProvider;

    /**
     * Scoped CoordinateSystemManager shared by automatic facing, touch probe, tool setter, homing,
     * go-to-zero, DRO and visualizer code, so all of them work with one instance.
     */
    private Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

    /**
     * Scoped even though it has no dependencies, so MultiProgramManager and any later consumer
     * share one ProgramParsingService.
     */
    private Provider<ProgramParsingService> programParsingServiceProvider;

    private Provider<MultiProgramManager> multiProgramManagerProvider;

    private Provider<AutomaticFacingManager> automaticFacingManagerProvider;

    private Provider<AutomaticFacingViewModel> automaticFacingViewModelProvider;

    private Provider<FirmwareUpdateView> firmwareUpdateViewProvider;

    private Provider<FirmwareUpdateViewModel> firmwareUpdateViewModelProvider;

    private Provider<MenuView> menuViewProvider;

    /**
     * Scoped MachineStatusManager built from MachineManager alone. Most machine managers, such as
     * jog, execution, the overrides and the tool setter, read status through this single instance.
     */
    private Provider<MachineStatusManager> machineStatusManagerProvider;

    private Provider<MenuViewModel> menuViewModelProvider;

    private Provider<UnitsViewModel> unitsViewModelProvider;

    private Provider<MachineConnectionView> machineConnectionViewProvider;

    private Provider<DeviceFinder> provideDeviceFinderProvider;

    private Provider<ConnectionsManager> connectionsManagerProvider;

    private Provider<MachineConnectionViewModel> machineConnectionViewModelProvider;

    private Provider<MachineSettingsView> machineSettingsViewProvider;

    private Provider<MachineSettingsManager> machineSettingsManagerProvider;

    private Provider<ExecutionManager> executionManagerProvider;

    private Provider<MachineSettingsViewModel> machineSettingsViewModelProvider;

    private Provider<ErrorCodeResolver> provideErrorCodeResolverProvider;

    /**
     * Unscoped, so each AlertBarView built from this graph gets its own AlertManager. Only the
     * NotificationCenter underneath is shared between them.
     */
    private Provider<AlertManager> alertManagerProvider;

    private Provider<ExecutionView> executionViewProvider;

    private Provider<JogManager> jogManagerProvider;

    private Provider<SpindleControlManager> spindleControlManagerProvider;

    private Provider<MachiningPlanManager> machiningPlanManagerProvider;

    private Provider<OperationNameResolver> provideOperationNameResolverProvider;

    private Provider<ExecutionViewModel> executionViewModelProvider;

    private Provider<GoToZeroViewModel> goToZeroViewModelProvider;

    private Provider<ToggleFloodCoolantViewModel> toggleFloodCoolantViewModelProvider;

    private Provider<SpindleControlView> spindleControlViewProvider;

    /**
     * Scoped and dependency-free. SpindleControlViewModel, TouchProbeManager and
     * MachiningPlanViewModel share this one ProbeWarningManager.
     */
    private Provider<ProbeWarningManager> probeWarningManagerProvider;

    private Provider<SpindleControlViewModel> spindleControlViewModelProvider;

    private Provider<FeedRateOverrideManager> feedRateOverrideManagerProvider;

    private Provider<FeedOverrideViewModel> feedOverrideViewModelProvider;

    private Provider<SpindleOverrideManager> spindleOverrideManagerProvider;

    private Provider<SpindleOverrideViewModel> spindleOverrideViewModelProvider;

    private Provider<RapidOverrideManager> rapidOverrideManagerProvider;

    private Provider<RapidOverrideViewModel> rapidOverrideViewModelProvider;

    private Provider<TouchProbeView> touchProbeViewProvider;

    private Provider<TouchProbeSettingsManager> touchProbeSettingsManagerProvider;

    private Provider<TouchProbeManager> touchProbeManagerProvider;

    private Provider<TouchProbeViewModel> touchProbeViewModelProvider;

    private Provider<TouchProbeSettingsView> touchProbeSettingsViewProvider;

    private Provider<TouchProbeSettingsViewModel> touchProbeSettingsViewModelProvider;

    private Provider<ToolSetterView> toolSetterViewProvider;

    private Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider;

    private Provider<DistanceToLimitsManager> distanceToLimitsManagerProvider;

    private Provider<ToolSetterManager> toolSetterManagerProvider;

    private Provider<ToolSetterViewModel> toolSetterViewModelProvider;

    private Provider<ToolSetterSettingsView> toolSetterSettingsViewProvider;

    private Provider<ToolSetterSettingsViewModel> toolSetterSettingsViewModelProvider;

    private Provider<VisualizerViewModel> visualizerViewModelProvider;

    /**
     * Unscoped, so each StatusBarViewModel gets its own StatisticsManager. The
     * MachiningPlanManager and MachineStatusManager behind it are shared.
     */
    private Provider<StatisticsManager> statisticsManagerProvider;

    private Provider<StatusBarViewModel> statusBarViewModelProvider;

    private Provider<DroViewModel> droViewModelProvider;

    private Provider<SendToFrontView> sendToFrontViewProvider;

    private Provider<SendToFrontManager> sendToFrontManagerProvider;

    private Provider<SendToFrontViewModel> sendToFrontViewModelProvider;

    private Provider<HomingView> homingViewProvider;

    private Provider<HomingViewModel> homingViewModelProvider;

    private Provider<JogModeViewModel> jogModeViewModelProvider;

    private Provider<JogSpeedViewModel> jogSpeedViewModelProvider;

    private Provider<ToolStatusViewModel> toolStatusViewModelProvider;

    private Provider<DistanceToLimitsViewModel> distanceToLimitsViewModelProvider;

    private Provider<JogPadView> jogPadViewProvider;

    private Provider<JogPadViewModel> jogPadViewModelProvider;

    private Provider<MachiningPlanView> machiningPlanViewProvider;

    private Provider<RunFromLineManager> runFromLineManagerProvider;

    private Provider<MachiningPlanViewModel> machiningPlanViewModelProvider;

    private Provider<ConnectionProblemView> connectionProblemViewProvider;

    private Provider<ConnectionProblemViewModel> connectionProblemViewModelProvider;

    private Provider<DecreaseChatterViewModel> decreaseChatterViewModelProvider;

    private Provider<MachinePopupsView> machinePopupsViewProvider;

    private Provider<MachinePopupsViewModel> machinePopupsViewModelProvider;

    private Provider<MachineLogView> machineLogViewProvider;

    private Provider<MachineLogViewModel> machineLogViewModelProvider;

    private Provider<AlertBarView> alertBarViewProvider;

    /**
     * The only field assigned in initialize2 rather than in initialize.
     */
    private Provider<AlertHistoryView> alertHistoryViewProvider;

    /**
     * initialize must run before initialize2. initialize2 passes provideNotificationCenterProvider
     * and providePopupManagerProvider to a factory, and both are assigned in initialize; in the
     * reverse order that factory would store null providers.
     */
    private CutControlComponentImpl(ServicesModule servicesModuleParam,
        CutControl applicationInstanceParam) {
      initialize(servicesModuleParam, applicationInstanceParam);
      initialize2(servicesModuleParam, applicationInstanceParam);
    }

    /**
     * Assigns every provider field except alertHistoryViewProvider. It only creates factory
     * objects: DoubleCheck.provider defers construction, so no manager, service, view or view
     * model exists when this method returns.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ServicesModule servicesModuleParam,
        final CutControl applicationInstanceParam) {
      // Order matters throughout this method. Each create(...) stores the provider references it
      // is given, so a field that is still null at that moment stays null inside the factory even
      // if it is assigned later. For that reason both providers used by LocalSettingsManager are
      // assigned just above it.
      this.provideShutdownServiceProvider = DoubleCheck.provider(ServicesModule_ProvideShutdownServiceFactory.create(servicesModuleParam));
      this.provideJsonServiceProvider = DoubleCheck.provider(ServicesModule_ProvideJsonServiceFactory.create(servicesModuleParam));
      // DoubleCheck makes the first get() build the instance and every later get() return that
      // same instance. It locks around the first build, so concurrent first calls still produce
      // only one object.
      this.localSettingsManagerProvider = DoubleCheck.provider(LocalSettingsManager_Factory.create(provideShutdownServiceProvider, provideJsonServiceProvider));
      this.applicationInstanceProvider = InstanceFactory.create(applicationInstanceParam);
      // The CutControlComponentImpl.this qualifier refers to the same field as this; PopupManager
      // is built from the application object once and then shared.
      this.providePopupManagerProvider = DoubleCheck.provider(ServicesModule_ProvidePopupManagerFactory.create(servicesModuleParam, CutControlComponentImpl.this.applicationInstanceProvider));
      // Needs both LocalSettingsManager and PopupManager, so it must come after both of them. The
      // resulting scoped VirtualInputManager is passed on to MainView and to every view with text
      // entry fields.
      this.provideVirtualInputManagerProvider = DoubleCheck.provider(ServicesModule_ProvideVirtualInputManagerFactory.create(servicesModuleParam, localSettingsManagerProvider, providePopupManagerProvider));
      this.mainViewProvider = MainView_Factory.create(provideVirtualInputManagerProvider);
      // MachineManager depends only on the application object and LocalSettingsManager. That lets
      // it be assigned this early, ahead of every manager that needs it.
      this.machineManagerProvider = DoubleCheck.provider(MachineManager_Factory.create(CutControlComponentImpl.this.applicationInstanceProvider, localSettingsManagerProvider));
      this.mainViewModelProvider = MainViewModel_Factory.create(machineManagerProvider);
      this.applicationSettingsManagerProvider = ApplicationSettingsManager_Factory.create(provideJsonServiceProvider);
      // The RemoteSettingsManager factory captures the unscoped ApplicationSettingsManager
      // factory, so each RemoteSettingsManager built later comes with its own new
      // ApplicationSettingsManager.
      this.remoteSettingsManagerProvider = RemoteSettingsManager_Factory.create(provideJsonServiceProvider, applicationSettingsManagerProvider);
      this.platformManagerProvider = PlatformManager_Factory.create(machineManagerProvider, remoteSettingsManagerProvider);
      // The scoped FirmwareUpdateService depends on the unscoped RemoteSettingsManager factory. On
      // its first get() it asks that factory for one instance and then keeps it.
      this.provideFirmwareUpdateServiceProvider = DoubleCheck.provider(ServicesModule_ProvideFirmwareUpdateServiceFactory.create(servicesModuleParam, remoteSettingsManagerProvider));
      // Needs four providers, all assigned above: MachineManager, PlatformManager,
      // FirmwareUpdateService and RemoteSettingsManager. Moving this line above any one of them
      // would store a null provider.
      this.firmwareUpdateManagerProvider = DoubleCheck.provider(FirmwareUpdateManager_Factory.create(machineManagerProvider, platformManagerProvider, provideFirmwareUpdateServiceProvider, remoteSettingsManagerProvider));
      this.actionBarViewModelProvider = ActionBarViewModel_Factory.create(applicationSettingsManagerProvider, firmwareUpdateManagerProvider);
      // HostServices comes from the application object through the module. It is scoped, so
      // MenuViewModel and the ApplicationUpdateView and HomingView views share one instance.
      this.provideHostServicesProvider = DoubleCheck.provider(ServicesModule_ProvideHostServicesFactory.create(servicesModuleParam, CutControlComponentImpl.this.applicationInstanceProvider));
      this.provideNotificationCenterProvider = DoubleCheck.provider(ServicesModule_ProvideNotificationCenterFactory.create(servicesModuleParam));
      this.applicationUpdateViewProvider = ApplicationUpdateView_Factory.create(providePopupManagerProvider, provideHostServicesProvider, provideNotificationCenterProvider);
      this.applicationUpdateManagerProvider = ApplicationUpdateManager_Factory.create(applicationSettingsManagerProvider, remoteSettingsManagerProvider, platformManagerProvider);
      // Example: one get() here builds ApplicationSettingsManager four times (inside
      // ApplicationUpdateManager, in its RemoteSettingsManager, in its PlatformManager's
      // RemoteSettingsManager, and in the view model's own RemoteSettingsManager). It also builds
      // RemoteSettingsManager three times, all sharing the one scoped MachineManager.
      this.applicationUpdateViewModelProvider = ApplicationUpdateViewModel_Factory.create(applicationUpdateManagerProvider, remoteSettingsManagerProvider);
      this.automaticFacingViewProvider = AutomaticFacingView_Factory.create(providePopupManagerProvider, provideVirtualInputManagerProvider);
      // The automatic facing settings and limits managers take JsonService and ShutdownService in
      // the opposite order from LocalSettingsManager. The argument order follows each factory's
      // own signature.
      this.automaticFacingSettingsManagerProvider = DoubleCheck.provider(AutomaticFacingSettingsManager_Factory.create(provideJsonServiceProvider, provideShutdownServiceProvider));
      this.automaticFacingLimitsManagerProvider = DoubleCheck.provider(AutomaticFacingLimitsManager_Factory.create(provideJsonServiceProvider, provideShutdownServiceProvider));
      this.coordinateSystemManagerProvider = DoubleCheck.provider(CoordinateSystemManager_Factory.create(machineManagerProvider));
      this.programParsingServiceProvider = DoubleCheck.provider(ProgramParsingService_Factory.create());
      // MultiProgramManager needs MachineManager and ProgramParsingService, both assigned above
      // it. The scoped result is shared by automatic facing, the machining plan, execution and the
      // visualizer.
      this.multiProgramManagerProvider = DoubleCheck.provider(MultiProgramManager_Factory.create(machineManagerProvider, programParsingServiceProvider));
      // Combines three scoped managers assigned just above with CoordinateSystemManager, so one
      // AutomaticFacingManager works on the same coordinate systems and program list as the rest
      // of the application.
      this.automaticFacingManagerProvider = DoubleCheck.provider(AutomaticFacingManager_Factory.create(automaticFacingSettingsManagerProvider, automaticFacingLimitsManagerProvider, coordinateSystemManagerProvider, multiProgramManagerProvider));
      this.automaticFacingViewModelProvider = AutomaticFacingViewModel_Factory.create(automaticFacingManagerProvider);
      this.firmwareUpdateViewProvider = FirmwareUpdateView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.firmwareUpdateViewModelProvider = FirmwareUpdateViewModel_Factory.create(firmwareUpdateManagerProvider, remoteSettingsManagerProvider, machineManagerProvider);
      this.menuViewProvider = MenuView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // Placed just before its first consumer, MenuViewModel. ExecutionManager, JogManager and the
      // override managers further down also depend on it.
      this.machineStatusManagerProvider = DoubleCheck.provider(MachineStatusManager_Factory.create(machineManagerProvider));
      this.menuViewModelProvider = MenuViewModel_Factory.create(applicationSettingsManagerProvider, remoteSettingsManagerProvider, localSettingsManagerProvider, provideHostServicesProvider, machineManagerProvider, machineStatusManagerProvider);
      this.unitsViewModelProvider = UnitsViewModel_Factory.create(localSettingsManagerProvider);
      this.machineConnectionViewProvider = MachineConnectionView_Factory.create(providePopupManagerProvider);
      this.provideDeviceFinderProvider = DoubleCheck.provider(ServicesModule_ProvideDeviceFinderFactory.create(servicesModuleParam));
      // One ConnectionsManager is kept for the component, built over the scoped DeviceFinder
      // supplied by the module.
      this.connectionsManagerProvider = DoubleCheck.provider(ConnectionsManager_Factory.create(provideDeviceFinderProvider));
      this.machineConnectionViewModelProvider = MachineConnectionViewModel_Factory.create(connectionsManagerProvider, machineManagerProvider);
      this.machineSettingsViewProvider = MachineSettingsView_Factory.create(providePopupManagerProvider, provideVirtualInputManagerProvider);
      this.machineSettingsManagerProvider = DoubleCheck.provider(MachineSettingsManager_Factory.create(machineManagerProvider));
      // ExecutionManager is scoped and built from MachineManager and MachineStatusManager.
      // MachineSettingsViewModel, ExecutionViewModel, GoToZero, SpindleControl, SendToFront,
      // Homing, JogPad and DRO code all share it.
      this.executionManagerProvider = DoubleCheck.provider(ExecutionManager_Factory.create(machineManagerProvider, machineStatusManagerProvider));
      this.machineSettingsViewModelProvider = MachineSettingsViewModel_Factory.create(machineManagerProvider, machineSettingsManagerProvider, executionManagerProvider, localSettingsManagerProvider);
      this.provideErrorCodeResolverProvider = DoubleCheck.provider(ServicesModule_ProvideErrorCodeResolverFactory.create(servicesModuleParam));
      // Assigned here but used only when alertBarViewProvider is created at the end of this
      // method. The only requirement is that it is set before that line.
      this.alertManagerProvider = AlertManager_Factory.create(provideNotificationCenterProvider);
      this.executionViewProvider = ExecutionView_Factory.create(provideNotificationCenterProvider, provideErrorCodeResolverProvider, providePopupManagerProvider);
      this.jogManagerProvider = DoubleCheck.provider(JogManager_Factory.create(machineManagerProvider, machineStatusManagerProvider, localSettingsManagerProvider));
      this.spindleControlManagerProvider = DoubleCheck.provider(SpindleControlManager_Factory.create(machineStatusManagerProvider, machineManagerProvider, localSettingsManagerProvider));
      // MachiningPlanManager needs ExecutionManager and MultiProgramManager, so it comes after
      // both. StatisticsManager, RunFromLineManager and three view models depend on this scoped
      // instance.
      this.machiningPlanManagerProvider = DoubleCheck.provider(MachiningPlanManager_Factory.create(machineManagerProvider, machineStatusManagerProvider, multiProgramManagerProvider, executionManagerProvider));
      this.provideOperationNameResolverProvider = DoubleCheck.provider(ServicesModule_ProvideOperationNameResolverFactory.create(servicesModuleParam));
      // Each get() supplies nine arguments, and all nine are scoped providers. Several
      // ExecutionViewModel instances therefore share every collaborator; only the view model
      // object itself is new each time.
      this.executionViewModelProvider = ExecutionViewModel_Factory.create(jogManagerProvider, executionManagerProvider, spindleControlManagerProvider, machineStatusManagerProvider, machiningPlanManagerProvider, machineManagerProvider, localSettingsManagerProvider, provideOperationNameResolverProvider, multiProgramManagerProvider);
      this.goToZeroViewModelProvider = GoToZeroViewModel_Factory.create(coordinateSystemManagerProvider, executionManagerProvider);
      this.toggleFloodCoolantViewModelProvider = ToggleFloodCoolantViewModel_Factory.create(machineManagerProvider, machineStatusManagerProvider);
      this.spindleControlViewProvider = SpindleControlView_Factory.create(providePopupManagerProvider, provideVirtualInputManagerProvider);
      // Built before SpindleControlViewModel, which is the first of its three consumers.
      this.probeWarningManagerProvider = DoubleCheck.provider(ProbeWarningManager_Factory.create());
      this.spindleControlViewModelProvider = SpindleControlViewModel_Factory.create(spindleControlManagerProvider, machineStatusManagerProvider, executionManagerProvider, machineManagerProvider, probeWarningManagerProvider);
      this.feedRateOverrideManagerProvider = DoubleCheck.provider(FeedRateOverrideManager_Factory.create(machineManagerProvider, machineStatusManagerProvider));
      this.feedOverrideViewModelProvider = FeedOverrideViewModel_Factory.create(feedRateOverrideManagerProvider);
      this.spindleOverrideManagerProvider = DoubleCheck.provider(SpindleOverrideManager_Factory.create(machineManagerProvider, machineStatusManagerProvider));
      this.spindleOverrideViewModelProvider = SpindleOverrideViewModel_Factory.create(spindleOverrideManagerProvider);
      this.rapidOverrideManagerProvider = DoubleCheck.provider(RapidOverrideManager_Factory.create(machineManagerProvider, machineStatusManagerProvider));
      this.rapidOverrideViewModelProvider = RapidOverrideViewModel_Factory.create(rapidOverrideManagerProvider);
      this.touchProbeViewProvider = TouchProbeView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.touchProbeSettingsManagerProvider = DoubleCheck.provider(TouchProbeSettingsManager_Factory.create(provideShutdownServiceProvider, provideJsonServiceProvider));
      // TouchProbeManager takes six scoped dependencies, including MachineSettingsManager and
      // ProbeWarningManager, which are assigned earlier; the touch probe view model and settings
      // flow then reuse this one instance.
      this.touchProbeManagerProvider = DoubleCheck.provider(TouchProbeManager_Factory.create(machineManagerProvider, machineStatusManagerProvider, machineSettingsManagerProvider, touchProbeSettingsManagerProvider, coordinateSystemManagerProvider, probeWarningManagerProvider));
      this.touchProbeViewModelProvider = TouchProbeViewModel_Factory.create(touchProbeSettingsManagerProvider, touchProbeManagerProvider, coordinateSystemManagerProvider, machineManagerProvider);
      this.touchProbeSettingsViewProvider = TouchProbeSettingsView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider, provideVirtualInputManagerProvider);
      this.touchProbeSettingsViewModelProvider = TouchProbeSettingsViewModel_Factory.create(touchProbeSettingsManagerProvider);
      this.toolSetterViewProvider = ToolSetterView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider, provideErrorCodeResolverProvider);
      this.toolSetterSettingsManagerProvider = DoubleCheck.provider(ToolSetterSettingsManager_Factory.create(provideShutdownServiceProvider, provideJsonServiceProvider));
      // Must come before ToolSetterManager on the next line, which captures this provider.
      // DistanceToLimitsViewModel later reuses the same scoped instance.
      this.distanceToLimitsManagerProvider = DoubleCheck.provider(DistanceToLimitsManager_Factory.create(localSettingsManagerProvider, machineStatusManagerProvider, machineSettingsManagerProvider));
      this.toolSetterManagerProvider = DoubleCheck.provider(ToolSetterManager_Factory.create(toolSetterSettingsManagerProvider, machineManagerProvider, coordinateSystemManagerProvider, distanceToLimitsManagerProvider, machineStatusManagerProvider));
      // This view model takes eight dependencies, including the scoped tool setter managers and
      // NotificationCenter. Each get() creates a new view model, but all eight dependencies are
      // shared instances.
      this.toolSetterViewModelProvider = ToolSetterViewModel_Factory.create(toolSetterManagerProvider, toolSetterSettingsManagerProvider, localSettingsManagerProvider, coordinateSystemManagerProvider, machineStatusManagerProvider, machineSettingsManagerProvider, provideNotificationCenterProvider, machineManagerProvider);
      this.toolSetterSettingsViewProvider = ToolSetterSettingsView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider, provideVirtualInputManagerProvider);
      this.toolSetterSettingsViewModelProvider = ToolSetterSettingsViewModel_Factory.create(toolSetterSettingsManagerProvider, machineStatusManagerProvider);
      this.visualizerViewModelProvider = VisualizerViewModel_Factory.create(multiProgramManagerProvider, machineStatusManagerProvider, localSettingsManagerProvider, coordinateSystemManagerProvider, machiningPlanManagerProvider);
      // Each StatisticsManager built from this factory gets the shared MachiningPlanManager and
      // MachineStatusManager. It has no state in common with other StatisticsManager instances
      // beyond those two.
      this.statisticsManagerProvider = StatisticsManager_Factory.create(machiningPlanManagerProvider, machineStatusManagerProvider);
      this.statusBarViewModelProvider = StatusBarViewModel_Factory.create(machineStatusManagerProvider, machineSettingsManagerProvider, statisticsManagerProvider);
      this.droViewModelProvider = DroViewModel_Factory.create(machineStatusManagerProvider, localSettingsManagerProvider, coordinateSystemManagerProvider, executionManagerProvider);
      this.sendToFrontViewProvider = SendToFrontView_Factory.create(providePopupManagerProvider);
      // Scoped and built from MachineManager, MachineStatusManager and LocalSettingsManager;
      // SendToFrontViewModel is its only consumer here.
      this.sendToFrontManagerProvider = DoubleCheck.provider(SendToFrontManager_Factory.create(machineManagerProvider, machineStatusManagerProvider, localSettingsManagerProvider));
      this.sendToFrontViewModelProvider = SendToFrontViewModel_Factory.create(machineSettingsManagerProvider, sendToFrontManagerProvider, provideNotificationCenterProvider, machineManagerProvider, executionManagerProvider);
      this.homingViewProvider = HomingView_Factory.create(providePopupManagerProvider, provideHostServicesProvider, provideNotificationCenterProvider);
      this.homingViewModelProvider = HomingViewModel_Factory.create(machineStatusManagerProvider, coordinateSystemManagerProvider, machineSettingsManagerProvider, machineManagerProvider, executionManagerProvider);
      this.jogModeViewModelProvider = JogModeViewModel_Factory.create(jogManagerProvider, localSettingsManagerProvider);
      this.jogSpeedViewModelProvider = JogSpeedViewModel_Factory.create(jogManagerProvider, localSettingsManagerProvider);
      this.toolStatusViewModelProvider = ToolStatusViewModel_Factory.create(machineStatusManagerProvider, localSettingsManagerProvider);
      this.distanceToLimitsViewModelProvider = DistanceToLimitsViewModel_Factory.create(distanceToLimitsManagerProvider, machineSettingsManagerProvider, machineManagerProvider);
      this.jogPadViewProvider = JogPadView_Factory.create(providePopupManagerProvider);
      this.jogPadViewModelProvider = JogPadViewModel_Factory.create(jogManagerProvider, executionManagerProvider);
      this.machiningPlanViewProvider = MachiningPlanView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // RunFromLineManager is scoped and needs MachiningPlanManager, so it must follow that line
      // and precede MachiningPlanViewModel below.
      this.runFromLineManagerProvider = DoubleCheck.provider(RunFromLineManager_Factory.create(machiningPlanManagerProvider, machineManagerProvider));
      this.machiningPlanViewModelProvider = MachiningPlanViewModel_Factory.create(probeWarningManagerProvider, machiningPlanManagerProvider, machineStatusManagerProvider, multiProgramManagerProvider, runFromLineManagerProvider);
      this.connectionProblemViewProvider = ConnectionProblemView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.connectionProblemViewModelProvider = ConnectionProblemViewModel_Factory.create(machineManagerProvider);
      this.decreaseChatterViewModelProvider = DecreaseChatterViewModel_Factory.create(machineManagerProvider);
      // MachinePopupsView needs both resolvers and NotificationCenter, each a scoped service from
      // the module, as well as PopupManager.
      this.machinePopupsViewProvider = MachinePopupsView_Factory.create(providePopupManagerProvider, provideErrorCodeResolverProvider, provideOperationNameResolverProvider, provideNotificationCenterProvider);
      this.machinePopupsViewModelProvider = MachinePopupsViewModel_Factory.create(machineManagerProvider);
      this.machineLogViewProvider = MachineLogView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
      this.machineLogViewModelProvider = MachineLogViewModel_Factory.create(machineManagerProvider);
      // Last assignment in initialize. It relies on alertManagerProvider, set earlier in this
      // method, so every AlertBarView gets a new AlertManager.
      this.alertBarViewProvider = AlertBarView_Factory.create(provideNotificationCenterProvider, alertManagerProvider, providePopupManagerProvider);
    }

    /**
     * Runs after initialize and assigns the one remaining field. The module and application
     * parameters are accepted but not read here.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ServicesModule servicesModuleParam,
        final CutControl applicationInstanceParam) {
      // Both providers passed here were assigned in initialize, which is why the constructor calls
      // initialize first.
      this.alertHistoryViewProvider = AlertHistoryView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
    }

    /**
     * Builds a new map on each call, but the stored provider fields inside it are the same objects
     * each time. Looking up a View or ViewModel class and calling get() on its provider builds an
     * instance together with its dependencies.
     */
    @Override
    public Map<Class<?>, Provider<Object>> mvvmfx() {
      // The map holds exactly 77 entries, matching the presize: 38 View/ViewModel pairs plus
      // EdgeFinderView, which has no ViewModel entry. Each Provider is cast to the raw type
      // because a Provider<MainView> is not a Provider<Object>, and the class-level
      // SuppressWarnings covers that cast. Views and view models without dependencies, such as
      // LogoView, DroView and AlertHistoryViewModel, get their factory created inline in this
      // expression rather than from a stored field.
      return MapBuilder.<Class<?>, Provider<Object>>newMapBuilder(77).put(MainView.class, ((Provider) mainViewProvider)).put(MainViewModel.class, ((Provider) mainViewModelProvider)).put(ActionBarView.class, ((Provider) ActionBarView_Factory.create())).put(ActionBarViewModel.class, ((Provider) actionBarViewModelProvider)).put(ApplicationUpdateView.class, ((Provider) applicationUpdateViewProvider)).put(ApplicationUpdateViewModel.class, ((Provider) applicationUpdateViewModelProvider)).put(AutomaticFacingView.class, ((Provider) automaticFacingViewProvider)).put(AutomaticFacingViewModel.class, ((Provider) automaticFacingViewModelProvider)).put(FirmwareUpdateView.class, ((Provider) firmwareUpdateViewProvider)).put(FirmwareUpdateViewModel.class, ((Provider) firmwareUpdateViewModelProvider)).put(MenuView.class, ((Provider) menuViewProvider)).put(MenuViewModel.class, ((Provider) menuViewModelProvider)).put(LogoView.class, ((Provider) LogoView_Factory.create())).put(LogoViewModel.class, ((Provider) LogoViewModel_Factory.create())).put(UnitsView.class, ((Provider) UnitsView_Factory.create())).put(UnitsViewModel.class, ((Provider) unitsViewModelProvider)).put(MachineConnectionView.class, ((Provider) machineConnectionViewProvider)).put(MachineConnectionViewModel.class, ((Provider) machineConnectionViewModelProvider)).put(MachineSettingsView.class, ((Provider) machineSettingsViewProvider)).put(MachineSettingsViewModel.class, ((Provider) machineSettingsViewModelProvider)).put(ExecutionView.class, ((Provider) executionViewProvider)).put(ExecutionViewModel.class, ((Provider) executionViewModelProvider)).put(GoToZeroView.class, ((Provider) GoToZeroView_Factory.create())).put(GoToZeroViewModel.class, ((Provider) goToZeroViewModelProvider)).put(ToggleFloodCoolantView.class, ((Provider) ToggleFloodCoolantView_Factory.create())).put(ToggleFloodCoolantViewModel.class, ((Provider) toggleFloodCoolantViewModelProvider)).put(SpindleControlView.class, ((Provider) spindleControlViewProvider)).put(SpindleControlViewModel.class, ((Provider) spindleControlViewModelProvider)).put(FeedOverrideView.class, ((Provider) FeedOverrideView_Factory.create())).put(FeedOverrideViewModel.class, ((Provider) feedOverrideViewModelProvider)).put(SpindleOverrideView.class, ((Provider) SpindleOverrideView_Factory.create())).put(SpindleOverrideViewModel.class, ((Provider) spindleOverrideViewModelProvider)).put(RapidOverrideView.class, ((Provider) RapidOverrideView_Factory.create())).put(RapidOverrideViewModel.class, ((Provider) rapidOverrideViewModelProvider)).put(EdgeFinderView.class, ((Provider) EdgeFinderView_Factory.create())).put(TouchProbeView.class, ((Provider) touchProbeViewProvider)).put(TouchProbeViewModel.class, ((Provider) touchProbeViewModelProvider)).put(TouchProbeSettingsView.class, ((Provider) touchProbeSettingsViewProvider)).put(TouchProbeSettingsViewModel.class, ((Provider) touchProbeSettingsViewModelProvider)).put(ToolSetterView.class, ((Provider) toolSetterViewProvider)).put(ToolSetterViewModel.class, ((Provider) toolSetterViewModelProvider)).put(ToolSetterSettingsView.class, ((Provider) toolSetterSettingsViewProvider)).put(ToolSetterSettingsViewModel.class, ((Provider) toolSetterSettingsViewModelProvider)).put(VisualizerView.class, ((Provider) VisualizerView_Factory.create())).put(VisualizerViewModel.class, ((Provider) visualizerViewModelProvider)).put(StatusBarView.class, ((Provider) StatusBarView_Factory.create())).put(StatusBarViewModel.class, ((Provider) statusBarViewModelProvider)).put(DroView.class, ((Provider) DroView_Factory.create())).put(DroViewModel.class, ((Provider) droViewModelProvider)).put(SendToFrontView.class, ((Provider) sendToFrontViewProvider)).put(SendToFrontViewModel.class, ((Provider) sendToFrontViewModelProvider)).put(HomingView.class, ((Provider) homingViewProvider)).put(HomingViewModel.class, ((Provider) homingViewModelProvider)).put(JogModeView.class, ((Provider) JogModeView_Factory.create())).put(JogModeViewModel.class, ((Provider) jogModeViewModelProvider)).put(JogSpeedView.class, ((Provider) JogSpeedView_Factory.create())).put(JogSpeedViewModel.class, ((Provider) jogSpeedViewModelProvider)).put(ToolStatusView.class, ((Provider) ToolStatusView_Factory.create())).put(ToolStatusViewModel.class, ((Provider) toolStatusViewModelProvider)).put(DistanceToLimitsView.class, ((Provider) DistanceToLimitsView_Factory.create())).put(DistanceToLimitsViewModel.class, ((Provider) distanceToLimitsViewModelProvider)).put(JogPadView.class, ((Provider) jogPadViewProvider)).put(JogPadViewModel.class, ((Provider) jogPadViewModelProvider)).put(MachiningPlanView.class, ((Provider) machiningPlanViewProvider)).put(MachiningPlanViewModel.class, ((Provider) machiningPlanViewModelProvider)).put(ConnectionProblemView.class, ((Provider) connectionProblemViewProvider)).put(ConnectionProblemViewModel.class, ((Provider) connectionProblemViewModelProvider)).put(DecreaseChatterView.class, ((Provider) DecreaseChatterView_Factory.create())).put(DecreaseChatterViewModel.class, ((Provider) decreaseChatterViewModelProvider)).put(MachinePopupsView.class, ((Provider) machinePopupsViewProvider)).put(MachinePopupsViewModel.class, ((Provider) machinePopupsViewModelProvider)).put(MachineLogView.class, ((Provider) machineLogViewProvider)).put(MachineLogViewModel.class, ((Provider) machineLogViewModelProvider)).put(AlertBarView.class, ((Provider) alertBarViewProvider)).put(AlertBarViewModel.class, ((Provider) AlertBarViewModel_Factory.create())).put(AlertHistoryView.class, ((Provider) alertHistoryViewProvider)).put(AlertHistoryViewModel.class, ((Provider) AlertHistoryViewModel_Factory.create())).build();
    }
  }
}
