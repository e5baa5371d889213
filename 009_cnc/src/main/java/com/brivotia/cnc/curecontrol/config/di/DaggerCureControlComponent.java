/*
 * Assembles the cure-control application's object graph. The builder takes the CureControl
 * instance and a ResourceBundle, and build() passes them, with a new ServicesModule, to the
 * component implementation. Its constructor runs initialize(), which creates one Provider per type
 * in dependency order. Models and module services are wrapped in DoubleCheck, so each is built
 * once and then shared; views and view models are not cached. mvvmfx() exposes the view and
 * view-model providers in a map keyed by class, and DoubleCheck builds each object on its first
 * get(), not during initialize().
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.entity.system.CureControlCalculator_Factory;
import com.brivotia.cnc.curecontrol.entity.system.CuringStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.CuringStorageSystem_Factory;
import com.brivotia.cnc.curecontrol.entity.system.EntityStorageOrganizer;
import com.brivotia.cnc.curecontrol.entity.system.EntityStorageOrganizer_Factory;
import com.brivotia.cnc.curecontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.MaterialStorageSystem_Factory;
import com.brivotia.cnc.curecontrol.entity.system.PowderCoatStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.PowderCoatStorageSystem_Factory;
import com.brivotia.cnc.curecontrol.model.ConnectionsModel;
import com.brivotia.cnc.curecontrol.model.ConnectionsModel_Factory;
import com.brivotia.cnc.curecontrol.model.EditingModel;
import com.brivotia.cnc.curecontrol.model.EditingModel_Factory;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel_Factory;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel_Factory;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel_Factory;
import com.brivotia.cnc.curecontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.curecontrol.model.execution.ExecutionModel_Factory;
import com.brivotia.cnc.curecontrol.model.execution.SoundModel;
import com.brivotia.cnc.curecontrol.model.execution.SoundModel_Factory;
import com.brivotia.cnc.curecontrol.model.execution.TemperatureLoggerModel;
import com.brivotia.cnc.curecontrol.model.execution.TemperatureLoggerModel_Factory;
import com.brivotia.cnc.curecontrol.model.os.SysInfoModel;
import com.brivotia.cnc.curecontrol.model.os.SysInfoModel_Factory;
import com.brivotia.cnc.curecontrol.model.os.WifiConnectionModel;
import com.brivotia.cnc.curecontrol.model.os.WifiConnectionModel_Factory;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel_Factory;
import com.brivotia.cnc.curecontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.curecontrol.model.settings.UserSettingsModel_Factory;
import com.brivotia.cnc.curecontrol.model.update.ApplicationUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.ApplicationUpdateModel_Factory;
import com.brivotia.cnc.curecontrol.model.update.MachineFirmwareUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.MachineFirmwareUpdateModel_Factory;
import com.brivotia.cnc.curecontrol.model.update.PlatformModel;
import com.brivotia.cnc.curecontrol.model.update.PlatformModel_Factory;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel_Factory;
import com.brivotia.cnc.curecontrol.service.impl.SoftwareUpdateService_Factory;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareFlasherService_Factory;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.curecontrol.view.MainView;
import com.brivotia.cnc.curecontrol.view.MainView_Factory;
import com.brivotia.cnc.curecontrol.view.left.ColumnLeftView;
import com.brivotia.cnc.curecontrol.view.left.ColumnLeftView_Factory;
import com.brivotia.cnc.curecontrol.view.left.actions.CancelView;
import com.brivotia.cnc.curecontrol.view.left.actions.CancelView_Factory;
import com.brivotia.cnc.curecontrol.view.left.actions.RunActionsView;
import com.brivotia.cnc.curecontrol.view.left.actions.RunActionsView_Factory;
import com.brivotia.cnc.curecontrol.view.left.actions.StayWarmView;
import com.brivotia.cnc.curecontrol.view.left.actions.StayWarmView_Factory;
import com.brivotia.cnc.curecontrol.view.left.create.CreateView;
import com.brivotia.cnc.curecontrol.view.left.create.CreateView_Factory;
import com.brivotia.cnc.curecontrol.view.left.create.CuringView;
import com.brivotia.cnc.curecontrol.view.left.create.CuringView_Factory;
import com.brivotia.cnc.curecontrol.view.left.create.MaterialView;
import com.brivotia.cnc.curecontrol.view.left.create.MaterialView_Factory;
import com.brivotia.cnc.curecontrol.view.left.create.PowderCoatView;
import com.brivotia.cnc.curecontrol.view.left.create.PowderCoatView_Factory;
import com.brivotia.cnc.curecontrol.view.left.program_run.ProgramRunView;
import com.brivotia.cnc.curecontrol.view.left.program_run.ProgramRunView_Factory;
import com.brivotia.cnc.curecontrol.view.left.run.RunView;
import com.brivotia.cnc.curecontrol.view.left.run.RunView_Factory;
import com.brivotia.cnc.curecontrol.view.left.settings.MachineFirmwareFlashView;
import com.brivotia.cnc.curecontrol.view.left.settings.MachineFirmwareFlashView_Factory;
import com.brivotia.cnc.curecontrol.view.left.settings.SettingsView;
import com.brivotia.cnc.curecontrol.view.left.settings.SettingsView_Factory;
import com.brivotia.cnc.curecontrol.view.left.settings.SoftwareUpdateFromDiskView;
import com.brivotia.cnc.curecontrol.view.left.settings.SoftwareUpdateFromDiskView_Factory;
import com.brivotia.cnc.curecontrol.view.popup.ConnectionProblemView;
import com.brivotia.cnc.curecontrol.view.popup.ConnectionProblemView_Factory;
import com.brivotia.cnc.curecontrol.view.popup.InfoView;
import com.brivotia.cnc.curecontrol.view.popup.InfoView_Factory;
import com.brivotia.cnc.curecontrol.view.popup.MachineLogView;
import com.brivotia.cnc.curecontrol.view.popup.MachineLogView_Factory;
import com.brivotia.cnc.curecontrol.view.popup.MachinePopupsView;
import com.brivotia.cnc.curecontrol.view.popup.MachinePopupsView_Factory;
import com.brivotia.cnc.curecontrol.view.right.ControlIndicatorView;
import com.brivotia.cnc.curecontrol.view.right.ControlIndicatorView_Factory;
import com.brivotia.cnc.curecontrol.view.right.DoorIndicatorView;
import com.brivotia.cnc.curecontrol.view.right.DoorIndicatorView_Factory;
import com.brivotia.cnc.curecontrol.view.right.PressMachineStateView;
import com.brivotia.cnc.curecontrol.view.right.PressMachineStateView_Factory;
import com.brivotia.cnc.curecontrol.view.right.TemperatureVsTimeView;
import com.brivotia.cnc.curecontrol.view.right.TemperatureVsTimeView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.ActionBarView;
import com.brivotia.cnc.curecontrol.view.toolbar.ActionBarView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.ApplicationUpdateView;
import com.brivotia.cnc.curecontrol.view.toolbar.ApplicationUpdateView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.BackupView;
import com.brivotia.cnc.curecontrol.view.toolbar.BackupView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineClearErrorView;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineClearErrorView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineConnectionView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineFirmwareUpdateView;
import com.brivotia.cnc.curecontrol.view.toolbar.MachineFirmwareUpdateView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.RestartSystemView;
import com.brivotia.cnc.curecontrol.view.toolbar.RestartSystemView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.SystemInfoView;
import com.brivotia.cnc.curecontrol.view.toolbar.SystemInfoView_Factory;
import com.brivotia.cnc.curecontrol.view.toolbar.WifiConnectionView;
import com.brivotia.cnc.curecontrol.view.toolbar.WifiConnectionView_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.MainViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.ColumnLeftViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.ColumnLeftViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.CancelViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.CancelViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.RunActionsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.RunActionsViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.StayWarmViewViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.StayWarmViewViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CreateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CreateViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CuringViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CuringViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.MaterialViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.MaterialViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.PowderCoatViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.PowderCoatViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.program_run.ProgramRunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.program_run.ProgramRunViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.run.RunViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SettingsViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.ConnectionProblemViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.popup.InfoViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.InfoViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachineLogViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachinePopupsViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.right.ControlIndicatorViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.ControlIndicatorViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.right.DoorIndicatorViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.DoorIndicatorViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.right.PressMachineStateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.PressMachineStateViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.right.TemperatureVsTimeViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.right.TemperatureVsTimeViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ActionBarViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ActionBarViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ApplicationUpdateViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.BackupViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.BackupViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineClearErrorViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineClearErrorViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineConnectionViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.RestartSystemViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.RestartSystemViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.SystemInfoViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.SystemInfoViewModel_Factory;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.WifiConnectionViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.WifiConnectionViewModel_Factory;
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

import javax.inject.Provider;

/**
 * Entry point whose only public member is the static builder() method. The nested Builder and
 * component implementation are private, so callers reach them only through the
 * CureControlComponent interfaces. The suppressed warnings cover the raw Provider casts and
 * unchecked conversions used to fill the mvvmfx map.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerCureControlComponent {
  // Private so this holder class cannot be instantiated; builder() is the only way in.
  private DaggerCureControlComponent() {
  }

  // Returns a new Builder on every call, and builders share no state, so each one can produce its
  // own independent component.
  public static CureControlComponent.Builder builder() {
    return new Builder();
  }

  // Collects the two values the graph needs from outside. Both setters reject null at once through
  // checkNotNull, which throws NullPointerException. They return this, so calls chain in any
  // order.
  private static final class Builder implements CureControlComponent.Builder {
    /**
     * Written by applicationInstance() and null until then, which build() treats as not set.
     */
    private CureControl applicationInstance;

    private ResourceBundle resourceBundle;

    /**
     * Stores the application object that later backs applicationInstanceProvider, which feeds
     * MachineModel, the popup manager and RestartSystemViewModel. A second call replaces the
     * earlier value.
     */
    @Override
    public Builder applicationInstance(CureControl applicationInstance) {
      this.applicationInstance = Preconditions.checkNotNull(applicationInstance);
      return this;
    }

    /**
     * Stores the bundle, which build() requires just as it requires the application instance. A
     * second call replaces the earlier value.
     */
    @Override
    public Builder resourceBundle(ResourceBundle resourceBundle) {
      this.resourceBundle = Preconditions.checkNotNull(resourceBundle);
      return this;
    }

    @Override
    public CureControlComponent build() {
      // Both checks run before anything is constructed, so a builder missing either value throws
      // IllegalStateException and no module or provider is created. Calling build() again on the
      // same builder produces a second component with its own ServicesModule and its own
      // DoubleCheck singletons. Shared objects are therefore shared only within one component.
      Preconditions.checkBuilderRequirement(applicationInstance, CureControl.class);
      Preconditions.checkBuilderRequirement(resourceBundle, ResourceBundle.class);
      // Each component gets its own ServicesModule instance. Every module-backed provider in
      // initialize() is created from this one module.
      return new CureControlComponentImpl(new ServicesModule(), applicationInstance, resourceBundle);
    }
  }

  // Holds one Provider field per injectable type. initialize() writes each field once; afterwards
  // the fields are only read, by factories that captured them and by mvvmfx().
  private static final class CureControlComponentImpl implements CureControlComponent {
    private final CureControlComponentImpl cureControlComponentImpl = this;

    /**
     * Memoized JSON service. Local settings, application settings, limits, remote settings and
     * user settings all read through this one instance.
     */
    private Provider<JsonService> provideJsonServiceProvider;

    private Provider<LocalSettingsModel> localSettingsModelProvider;

    /**
     * Wraps the CureControl passed to the builder, so every get() returns that same object.
     */
    private Provider<CureControl> applicationInstanceProvider;

    private Provider<PopupManager> providePopupManagerProvider;

    private Provider<VirtualInputManager> provideVirtualInputManagerProvider;

    /**
     * View providers like this one are unscoped: each get() goes through the factory and yields a
     * new MainView, while its dependencies resolve to the shared managers.
     */
    private Provider<MainView> mainViewProvider;

    /**
     * Memoized and passed to many models and view models, so all of them see the same
     * MachineModel.
     */
    private Provider<MachineModel> machineModelProvider;

    private Provider<MachineStatusModel> machineStatusModelProvider;

    private Provider<SoundModel> soundModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<NotificationCenter> provideNotificationCenterProvider;

    private Provider<ActionBarView> actionBarViewProvider;

    /**
     * Memoized settings object from the module. Both the action bar view model and the remote
     * settings model read it.
     */
    private Provider<ApplicationSettings> provideApplicationSettingsProvider;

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

    /**
     * Unlike the other module-provided services, this one is not wrapped in DoubleCheck, so the
     * component does not cache the firmware updater service it yields.
     */
    private Provider<FirmwareUpdaterService> provideRemoteFirmwareUpdateServiceProvider;

    /**
     * Also uncached here. The flash and update view models each obtain their
     * MachineFirmwareUpdateModel from this provider, and the component holds no shared instance of
     * it.
     */
    private Provider<MachineFirmwareUpdateModel> machineFirmwareUpdateModelProvider;

    private Provider<MachineFirmwareFlashViewModel> machineFirmwareFlashViewModelProvider;

    private Provider<MachineFirmwareUpdateView> machineFirmwareUpdateViewProvider;

    private Provider<MachineFirmwareUpdateViewModel> machineFirmwareUpdateViewModelProvider;

    private Provider<MachineConnectionView> machineConnectionViewProvider;

    private Provider<DeviceFinder> provideDeviceFinderProvider;

    /**
     * Memoized model built on the device finder; the machine connection view model reads it.
     */
    private Provider<ConnectionsModel> connectionsModelProvider;

    private Provider<MachineConnectionViewModel> machineConnectionViewModelProvider;

    private Provider<RunView> runViewProvider;

    private Provider<TemperatureLoggerModel> temperatureLoggerModelProvider;

    /**
     * Memoized and shared by the three storage systems and by BackupViewModel, so all of them work
     * against one organizer.
     */
    private Provider<EntityStorageOrganizer> entityStorageOrganizerProvider;

    private Provider<PowderCoatStorageSystem> powderCoatStorageSystemProvider;

    private Provider<MaterialStorageSystem> materialStorageSystemProvider;

    private Provider<CuringStorageSystem> curingStorageSystemProvider;

    private Provider<ProgramRunViewModel> programRunViewModelProvider;

    private Provider<ProgramRunView> programRunViewProvider;

    private Provider<RunViewModel> runViewModelProvider;

    private Provider<EditingModel> editingModelProvider;

    private Provider<CuringView> curingViewProvider;

    /**
     * Memoized limits read by the curing, material, powder-coat and settings view models.
     */
    private Provider<ApplicationLimits> provideApplicationLimitsProvider;

    private Provider<CuringViewModel> curingViewModelProvider;

    private Provider<MaterialView> materialViewProvider;

    private Provider<MaterialViewModel> materialViewModelProvider;

    private Provider<PowderCoatView> powderCoatViewProvider;

    private Provider<PowderCoatViewModel> powderCoatViewModelProvider;

    private Provider<ColumnLeftView> columnLeftViewProvider;

    /**
     * Memoized; the column-left and run-actions view models share this ExecutionModel.
     */
    private Provider<ExecutionModel> executionModelProvider;

    private Provider<ColumnLeftViewModel> columnLeftViewModelProvider;

    private Provider<RunActionsView> runActionsViewProvider;

    private Provider<RunActionsViewModel> runActionsViewModelProvider;

    private Provider<CancelView> cancelViewProvider;

    private Provider<CancelViewModel> cancelViewModelProvider;

    /**
     * Memoized; the stay-warm and settings view models share this UserSettingsModel.
     */
    private Provider<UserSettingsModel> userSettingsModelProvider;

    private Provider<StayWarmViewViewModel> stayWarmViewViewModelProvider;

    private Provider<PressMachineStateViewModel> pressMachineStateViewModelProvider;

    private Provider<TemperatureVsTimeViewModel> temperatureVsTimeViewModelProvider;

    private Provider<ControlIndicatorViewModel> controlIndicatorViewModelProvider;

    private Provider<ConnectionProblemView> connectionProblemViewProvider;

    private Provider<ConnectionProblemViewModel> connectionProblemViewModelProvider;

    private Provider<MachinePopupsView> machinePopupsViewProvider;

    private Provider<MachinePopupsViewModel> machinePopupsViewModelProvider;

    private Provider<MachineLogView> machineLogViewProvider;

    private Provider<MachineLogViewModel> machineLogViewModelProvider;

    private Provider<BackupView> backupViewProvider;

    private Provider<BackupViewModel> backupViewModelProvider;

    private Provider<SettingsView> settingsViewProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<WifiConnectionModel> wifiConnectionModelProvider;

    private Provider<WifiConnectionViewModel> wifiConnectionViewModelProvider;

    private Provider<WifiConnectionView> wifiConnectionViewProvider;

    private Provider<SysInfoModel> sysInfoModelProvider;

    private Provider<SystemInfoViewModel> systemInfoViewModelProvider;

    private Provider<MachineClearErrorViewModel> machineClearErrorViewModelProvider;

    private Provider<DoorIndicatorViewModel> doorIndicatorViewModelProvider;

    /**
     * Last field assigned in initialize(). InfoView is the only popup here whose view model has no
     * provider field; mvvmfx() creates that factory itself.
     */
    private Provider<InfoView> infoViewProvider;

    /**
     * Private and called only from Builder.build(), which has already checked both arguments. All
     * fields are therefore set before any caller holds the component.
     */
    private CureControlComponentImpl(ServicesModule servicesModuleParam,
        CureControl applicationInstanceParam, ResourceBundle resourceBundleParam) {

      initialize(servicesModuleParam, applicationInstanceParam, resourceBundleParam);

    }

    /**
     * Assigns every provider field in one pass, and the order matters. Each create() receives
     * provider objects, not values, and the field it reads must already be assigned. Moving a line
     * above one of its dependencies would hand that factory a null provider.
     */
    private void initialize(final ServicesModule servicesModuleParam,
        final CureControl applicationInstanceParam, final ResourceBundle resourceBundleParam) {
      // DoubleCheck.provider makes the module factory lazy and thread-safe: the first get() calls
      // the module, and later calls return the cached JsonService.
      this.provideJsonServiceProvider = DoubleCheck.provider(ServicesModule_ProvideJsonServiceFactory.create(servicesModuleParam));
      // Shows the ordering rule. LocalSettingsModel needs the JSON service provider assigned just
      // above, and the virtual input manager and MainView below need it in turn.
      this.localSettingsModelProvider = DoubleCheck.provider(LocalSettingsModel_Factory.create(provideJsonServiceProvider));
      // InstanceFactory only holds the given object, so it needs no DoubleCheck.
      this.applicationInstanceProvider = InstanceFactory.create(applicationInstanceParam);
      // PopupManager is built from the application instance, so it must follow the line above. It
      // is memoized and passed to most views.
      this.providePopupManagerProvider = DoubleCheck.provider(ServicesModule_ProvidePopupManagerFactory.create(servicesModuleParam, applicationInstanceProvider));
      // Combines local settings and the popup manager, both assigned above. The result is cached
      // and also handed to BackupView.
      this.provideVirtualInputManagerProvider = DoubleCheck.provider(ServicesModule_ProvideVirtualInputManagerFactory.create(servicesModuleParam, localSettingsModelProvider, providePopupManagerProvider));
      // Unscoped: the factory captures three providers and builds a new MainView for each get(),
      // wired to the cached managers.
      this.mainViewProvider = MainView_Factory.create(provideVirtualInputManagerProvider, localSettingsModelProvider, providePopupManagerProvider);
      // Starts a chain of three providers. MachineModel comes from the application instance,
      // MachineStatusModel takes the MachineModel provider, and SoundModel takes the status
      // provider. All three are memoized, so each is one shared instance.
      this.machineModelProvider = DoubleCheck.provider(MachineModel_Factory.create(applicationInstanceProvider));
      this.machineStatusModelProvider = DoubleCheck.provider(MachineStatusModel_Factory.create(machineModelProvider));
      this.soundModelProvider = DoubleCheck.provider(SoundModel_Factory.create(machineStatusModelProvider));
      // MainViewModel is not cached. Its inputs are DoubleCheck providers, so every MainViewModel
      // shares the same SoundModel and MachineModel.
      this.mainViewModelProvider = MainViewModel_Factory.create(soundModelProvider, machineModelProvider);
      // Memoized notification center, passed to most views so they share one instance.
      this.provideNotificationCenterProvider = DoubleCheck.provider(ServicesModule_ProvideNotificationCenterFactory.create(servicesModuleParam));
      this.actionBarViewProvider = ActionBarView_Factory.create(provideNotificationCenterProvider);
      // Built from the shared JSON service. It must come before the action bar view model and the
      // remote settings model, which both take it.
      this.provideApplicationSettingsProvider = DoubleCheck.provider(ServicesModule_ProvideApplicationSettingsFactory.create(servicesModuleParam, provideJsonServiceProvider));
      // BusyModel_Factory.create() is passed inline with no DoubleCheck, so this component keeps
      // no shared BusyModel. The same inline pattern appears for the restart, firmware,
      // connection, log and backup view models.
      this.actionBarViewModelProvider = ActionBarViewModel_Factory.create(provideApplicationSettingsProvider, BusyModel_Factory.create());
      this.applicationUpdateViewProvider = ApplicationUpdateView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // Combines the JSON service and application settings and is cached. The platform,
      // application update and firmware providers below all depend on it.
      this.remoteSettingsModelProvider = DoubleCheck.provider(RemoteSettingsModel_Factory.create(provideJsonServiceProvider, provideApplicationSettingsProvider));
      // Memoized and shared by the application update model and the firmware update model.
      this.platformModelProvider = DoubleCheck.provider(PlatformModel_Factory.create(machineModelProvider, remoteSettingsModelProvider));
      // Receives an inline SoftwareUpdateService factory. SoftwareUpdateFromDiskViewModel gets a
      // separate inline one, so the component caches no shared update service between them.
      this.applicationUpdateModelProvider = DoubleCheck.provider(ApplicationUpdateModel_Factory.create(provideApplicationSettingsProvider, remoteSettingsModelProvider, SoftwareUpdateService_Factory.create(), platformModelProvider));
      // Not cached, but it reads the shared update and remote settings models.
      this.applicationUpdateViewModelProvider = ApplicationUpdateViewModel_Factory.create(applicationUpdateModelProvider, remoteSettingsModelProvider);
      this.softwareUpdateFromDiskViewProvider = SoftwareUpdateFromDiskView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
      this.softwareUpdateFromDiskViewModelProvider = SoftwareUpdateFromDiskViewModel_Factory.create(SoftwareUpdateService_Factory.create());
      this.restartSystemViewProvider = RestartSystemView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // Besides a BusyModel factory, this view model takes the application instance provider.
      this.restartSystemViewModelProvider = RestartSystemViewModel_Factory.create(applicationInstanceProvider, BusyModel_Factory.create());
      this.machineFirmwareFlashViewProvider = MachineFirmwareFlashView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // The module method receives the remote settings model. Without DoubleCheck, the component
      // does not keep the result.
      this.provideRemoteFirmwareUpdateServiceProvider = ServicesModule_ProvideRemoteFirmwareUpdateServiceFactory.create(servicesModuleParam, remoteSettingsModelProvider);
      // Combines machine, platform and remote settings with the firmware updater provider and an
      // inline FirmwareFlasherService factory. Nothing here makes the two firmware view models
      // share one resulting model.
      this.machineFirmwareUpdateModelProvider = MachineFirmwareUpdateModel_Factory.create(machineModelProvider, platformModelProvider, provideRemoteFirmwareUpdateServiceProvider, FirmwareFlasherService_Factory.create(), remoteSettingsModelProvider);
      // This view model and the update view model below take the same kinds of inputs, each with
      // its own inline BusyModel factory.
      this.machineFirmwareFlashViewModelProvider = MachineFirmwareFlashViewModel_Factory.create(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, BusyModel_Factory.create());
      this.machineFirmwareUpdateViewProvider = MachineFirmwareUpdateView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.machineFirmwareUpdateViewModelProvider = MachineFirmwareUpdateViewModel_Factory.create(machineFirmwareUpdateModelProvider, remoteSettingsModelProvider, machineModelProvider, BusyModel_Factory.create());
      this.machineConnectionViewProvider = MachineConnectionView_Factory.create(providePopupManagerProvider);
      // The device finder comes from the module and is cached. ConnectionsModel wraps it and is
      // cached too, so every connection view model sees the same ConnectionsModel.
      this.provideDeviceFinderProvider = DoubleCheck.provider(ServicesModule_ProvideDeviceFinderFactory.create(servicesModuleParam));
      this.connectionsModelProvider = DoubleCheck.provider(ConnectionsModel_Factory.create(provideDeviceFinderProvider));
      this.machineConnectionViewModelProvider = MachineConnectionViewModel_Factory.create(connectionsModelProvider, machineModelProvider, BusyModel_Factory.create());
      this.runViewProvider = RunView_Factory.create(providePopupManagerProvider);
      // Reads from the shared MachineModel and is cached, so RunViewModel and ProgramRunViewModel
      // share one logger.
      this.temperatureLoggerModelProvider = DoubleCheck.provider(TemperatureLoggerModel_Factory.create(machineModelProvider));
      // Storage setup: the organizer comes first, the powder-coat and material systems each take
      // it, and the curing system takes all three. Every storage system therefore reaches one
      // organizer, and these lines must keep this order.
      this.entityStorageOrganizerProvider = DoubleCheck.provider(EntityStorageOrganizer_Factory.create());
      this.powderCoatStorageSystemProvider = DoubleCheck.provider(PowderCoatStorageSystem_Factory.create(entityStorageOrganizerProvider));
      this.materialStorageSystemProvider = DoubleCheck.provider(MaterialStorageSystem_Factory.create(entityStorageOrganizerProvider));
      this.curingStorageSystemProvider = DoubleCheck.provider(CuringStorageSystem_Factory.create(entityStorageOrganizerProvider, powderCoatStorageSystemProvider, materialStorageSystemProvider));
      // Two separate CureControlCalculator factory objects fill the view model's two calculator
      // parameters. Neither is wrapped in DoubleCheck, so nothing here makes them share an
      // instance.
      this.programRunViewModelProvider = ProgramRunViewModel_Factory.create(machineModelProvider, machineStatusModelProvider, temperatureLoggerModelProvider, curingStorageSystemProvider, CureControlCalculator_Factory.create(), CureControlCalculator_Factory.create());
      this.programRunViewProvider = ProgramRunView_Factory.create(providePopupManagerProvider);
      // Same machine, status and logger providers as ProgramRunViewModel, but without storage or
      // calculators.
      this.runViewModelProvider = RunViewModel_Factory.create(machineModelProvider, machineStatusModelProvider, temperatureLoggerModelProvider);
      // Memoized and shared by the curing, material and powder-coat views.
      this.editingModelProvider = DoubleCheck.provider(EditingModel_Factory.create());
      this.curingViewProvider = CuringView_Factory.create(providePopupManagerProvider, editingModelProvider, provideNotificationCenterProvider);
      // Limits come from the module through the JSON service and are cached.
      this.provideApplicationLimitsProvider = DoubleCheck.provider(ServicesModule_ProvideApplicationLimitsFactory.create(servicesModuleParam, provideJsonServiceProvider));
      // Gets its own inline calculator factory, separate from the two given to
      // ProgramRunViewModel.
      this.curingViewModelProvider = CuringViewModel_Factory.create(curingStorageSystemProvider, localSettingsModelProvider, provideApplicationLimitsProvider, materialStorageSystemProvider, powderCoatStorageSystemProvider, CureControlCalculator_Factory.create());
      this.materialViewProvider = MaterialView_Factory.create(providePopupManagerProvider, editingModelProvider, provideNotificationCenterProvider);
      this.materialViewModelProvider = MaterialViewModel_Factory.create(materialStorageSystemProvider, provideApplicationLimitsProvider, localSettingsModelProvider);
      this.powderCoatViewProvider = PowderCoatView_Factory.create(providePopupManagerProvider, editingModelProvider, provideNotificationCenterProvider);
      // Of the three editing view models, powder coat is the only one that also reads the machine
      // status model.
      this.powderCoatViewModelProvider = PowderCoatViewModel_Factory.create(provideApplicationLimitsProvider, powderCoatStorageSystemProvider, localSettingsModelProvider, machineStatusModelProvider);
      this.columnLeftViewProvider = ColumnLeftView_Factory.create(provideNotificationCenterProvider);
      this.executionModelProvider = DoubleCheck.provider(ExecutionModel_Factory.create());
      // Combines the shared MachineModel with the shared ExecutionModel.
      this.columnLeftViewModelProvider = ColumnLeftViewModel_Factory.create(machineModelProvider, executionModelProvider);
      // Besides the popup manager and notification center, this view receives the machine status
      // provider directly.
      this.runActionsViewProvider = RunActionsView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider, machineStatusModelProvider);
      this.runActionsViewModelProvider = RunActionsViewModel_Factory.create(machineModelProvider, machineStatusModelProvider, executionModelProvider);
      this.cancelViewProvider = CancelView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.cancelViewModelProvider = CancelViewModel_Factory.create(machineModelProvider, machineStatusModelProvider);
      // Built from machine status and the JSON service and cached. It must precede the stay-warm
      // and settings view models.
      this.userSettingsModelProvider = DoubleCheck.provider(UserSettingsModel_Factory.create(machineStatusModelProvider, provideJsonServiceProvider));
      this.stayWarmViewViewModelProvider = StayWarmViewViewModel_Factory.create(userSettingsModelProvider, machineStatusModelProvider, machineModelProvider);
      // The press state, temperature chart and control indicator view models below read only the
      // shared machine and status models.
      this.pressMachineStateViewModelProvider = PressMachineStateViewModel_Factory.create(machineStatusModelProvider);
      this.temperatureVsTimeViewModelProvider = TemperatureVsTimeViewModel_Factory.create(machineStatusModelProvider, machineModelProvider);
      this.controlIndicatorViewModelProvider = ControlIndicatorViewModel_Factory.create(machineStatusModelProvider, machineModelProvider);
      // The popup views and view models take only the popup manager, the notification center and
      // the shared machine models.
      this.connectionProblemViewProvider = ConnectionProblemView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      this.connectionProblemViewModelProvider = ConnectionProblemViewModel_Factory.create(machineModelProvider);
      this.machinePopupsViewProvider = MachinePopupsView_Factory.create(providePopupManagerProvider);
      this.machinePopupsViewModelProvider = MachinePopupsViewModel_Factory.create(machineModelProvider, machineStatusModelProvider);
      this.machineLogViewProvider = MachineLogView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
      // The log view model pairs the shared MachineModel with its own inline BusyModel factory.
      this.machineLogViewModelProvider = MachineLogViewModel_Factory.create(machineModelProvider, BusyModel_Factory.create());
      // BackupView receives the cached virtual input manager as well as the popup manager.
      this.backupViewProvider = BackupView_Factory.create(providePopupManagerProvider, provideVirtualInputManagerProvider);
      // Works on the shared storage organizer, so a backup sees the same data the storage systems
      // use.
      this.backupViewModelProvider = BackupViewModel_Factory.create(entityStorageOrganizerProvider, BusyModel_Factory.create());
      this.settingsViewProvider = SettingsView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
      // Reads the most shared inputs of any view model: local settings, user settings, machine,
      // status and limits.
      this.settingsViewModelProvider = SettingsViewModel_Factory.create(localSettingsModelProvider, userSettingsModelProvider, machineModelProvider, machineStatusModelProvider, provideApplicationLimitsProvider);
      // WifiConnectionModel and, below, SysInfoModel take no inputs and are cached.
      this.wifiConnectionModelProvider = DoubleCheck.provider(WifiConnectionModel_Factory.create());
      this.wifiConnectionViewModelProvider = WifiConnectionViewModel_Factory.create(wifiConnectionModelProvider);
      this.wifiConnectionViewProvider = WifiConnectionView_Factory.create(providePopupManagerProvider);
      this.sysInfoModelProvider = DoubleCheck.provider(SysInfoModel_Factory.create());
      this.systemInfoViewModelProvider = SystemInfoViewModel_Factory.create(sysInfoModelProvider);
      // The clear-error and door indicator view models read only the shared machine models.
      this.machineClearErrorViewModelProvider = MachineClearErrorViewModel_Factory.create(machineStatusModelProvider, machineModelProvider);
      this.doorIndicatorViewModelProvider = DoorIndicatorViewModel_Factory.create(machineStatusModelProvider);
      // Final assignment; after it, every field read by mvvmfx() is set.
      this.infoViewProvider = InfoView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
    }

    /**
     * Builds a new map on each call, presized to 62 entries: 31 view classes and their 31
     * view-model classes. Each value is cast raw to Provider<Object>, so looking up MainView.class
     * and calling get() returns a new MainView. Classes whose factories need no inputs, such as
     * CreateView or InfoViewModel, have no field; their factories are created inside this call.
     */
    @Override
    public Map<Class<?>, Provider<Object>> mvvmfx() {
      // Each class appears once as a key, and StayWarmView pairs with StayWarmViewViewModel. A
      // class not put here has no provider in the map, so a new view or view model needs both a
      // provider and a put in this chain. The presize of 62 matches the current count.
      return MapBuilder.<Class<?>, Provider<Object>>newMapBuilder(62).put(MainView.class, (Provider) mainViewProvider).put(MainViewModel.class, (Provider) mainViewModelProvider).put(ActionBarView.class, (Provider) actionBarViewProvider).put(ActionBarViewModel.class, (Provider) actionBarViewModelProvider).put(ApplicationUpdateView.class, (Provider) applicationUpdateViewProvider).put(ApplicationUpdateViewModel.class, (Provider) applicationUpdateViewModelProvider).put(SoftwareUpdateFromDiskView.class, (Provider) softwareUpdateFromDiskViewProvider).put(SoftwareUpdateFromDiskViewModel.class, (Provider) softwareUpdateFromDiskViewModelProvider).put(RestartSystemView.class, (Provider) restartSystemViewProvider).put(RestartSystemViewModel.class, (Provider) restartSystemViewModelProvider).put(MachineFirmwareFlashView.class, (Provider) machineFirmwareFlashViewProvider).put(MachineFirmwareFlashViewModel.class, (Provider) machineFirmwareFlashViewModelProvider).put(MachineFirmwareUpdateView.class, (Provider) machineFirmwareUpdateViewProvider).put(MachineFirmwareUpdateViewModel.class, (Provider) machineFirmwareUpdateViewModelProvider).put(MachineConnectionView.class, (Provider) machineConnectionViewProvider).put(MachineConnectionViewModel.class, (Provider) machineConnectionViewModelProvider).put(RunView.class, (Provider) runViewProvider).put(ProgramRunViewModel.class, (Provider) programRunViewModelProvider).put(ProgramRunView.class, (Provider) programRunViewProvider).put(RunViewModel.class, (Provider) runViewModelProvider).put(CreateView.class, (Provider) CreateView_Factory.create()).put(CreateViewModel.class, (Provider) CreateViewModel_Factory.create()).put(CuringView.class, (Provider) curingViewProvider).put(CuringViewModel.class, (Provider) curingViewModelProvider).put(MaterialView.class, (Provider) materialViewProvider).put(MaterialViewModel.class, (Provider) materialViewModelProvider).put(PowderCoatView.class, (Provider) powderCoatViewProvider).put(PowderCoatViewModel.class, (Provider) powderCoatViewModelProvider).put(ColumnLeftView.class, (Provider) columnLeftViewProvider).put(ColumnLeftViewModel.class, (Provider) columnLeftViewModelProvider).put(RunActionsView.class, (Provider) runActionsViewProvider).put(RunActionsViewModel.class, (Provider) runActionsViewModelProvider).put(CancelView.class, (Provider) cancelViewProvider).put(CancelViewModel.class, (Provider) cancelViewModelProvider).put(StayWarmView.class, (Provider) StayWarmView_Factory.create()).put(StayWarmViewViewModel.class, (Provider) stayWarmViewViewModelProvider).put(PressMachineStateViewModel.class, (Provider) pressMachineStateViewModelProvider).put(PressMachineStateView.class, (Provider) PressMachineStateView_Factory.create()).put(TemperatureVsTimeView.class, (Provider) TemperatureVsTimeView_Factory.create()).put(TemperatureVsTimeViewModel.class, (Provider) temperatureVsTimeViewModelProvider).put(ControlIndicatorView.class, (Provider) ControlIndicatorView_Factory.create()).put(ControlIndicatorViewModel.class, (Provider) controlIndicatorViewModelProvider).put(ConnectionProblemView.class, (Provider) connectionProblemViewProvider).put(ConnectionProblemViewModel.class, (Provider) connectionProblemViewModelProvider).put(MachinePopupsView.class, (Provider) machinePopupsViewProvider).put(MachinePopupsViewModel.class, (Provider) machinePopupsViewModelProvider).put(MachineLogView.class, (Provider) machineLogViewProvider).put(MachineLogViewModel.class, (Provider) machineLogViewModelProvider).put(BackupView.class, (Provider) backupViewProvider).put(BackupViewModel.class, (Provider) backupViewModelProvider).put(SettingsView.class, (Provider) settingsViewProvider).put(SettingsViewModel.class, (Provider) settingsViewModelProvider).put(WifiConnectionViewModel.class, (Provider) wifiConnectionViewModelProvider).put(WifiConnectionView.class, (Provider) wifiConnectionViewProvider).put(SystemInfoViewModel.class, (Provider) systemInfoViewModelProvider).put(SystemInfoView.class, (Provider) SystemInfoView_Factory.create()).put(MachineClearErrorViewModel.class, (Provider) machineClearErrorViewModelProvider).put(MachineClearErrorView.class, (Provider) MachineClearErrorView_Factory.create()).put(DoorIndicatorView.class, (Provider) DoorIndicatorView_Factory.create()).put(DoorIndicatorViewModel.class, (Provider) doorIndicatorViewModelProvider).put(InfoView.class, (Provider) infoViewProvider).put(InfoViewModel.class, (Provider) InfoViewModel_Factory.create()).build();
    }
  }
}
