/*
 * Wires the fire control application's object graph and hands its parts out by type. A private
 * constructor, reached only through Builder.build(), fills the Provider fields in three passes:
 * initialize, initialize2 and initialize3. Each factory receives the provider fields it depends on
 * at the moment it is created, so a field must be assigned before any later line passes it on.
 * Most bindings are wrapped in DoubleCheck, which creates the object on the first get() and
 * returns that same object afterwards, so each model, service, view and view model is shared by
 * every consumer. views() and viewModels() expose those shared providers keyed by class, while
 * gamepadManager() and gamepadController() build two extra objects lazily and cache them in plain
 * fields.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.google.common.collect.ImmutableMap;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.KeepActiveService;
import com.brivotia.cnc.core.services.api.MarkDownService;
import com.brivotia.cnc.core.services.api.PerformanceMonitor;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.device.DeviceDatabase;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.core.services.impl.DefaultMarkDownService_Factory;
import com.brivotia.cnc.core.services.impl.DefaultResourceService_Factory;
import com.brivotia.cnc.core.services.impl.DefaultShutdownService_Factory;
import com.brivotia.cnc.core.services.impl.DefaultThreadManager;
import com.brivotia.cnc.core.services.impl.DefaultThreadManager_Factory;
import com.brivotia.cnc.core.services.impl.MailtoEmailService;
import com.brivotia.cnc.core.services.impl.MailtoEmailService_Factory;
import com.brivotia.cnc.core.services.impl.MouseMoverKeepActiveService;
import com.brivotia.cnc.core.services.impl.MouseMoverKeepActiveService_Factory;
import com.brivotia.cnc.core.services.impl.OshiPerformanceMonitor_Factory;
import com.brivotia.cnc.core.services.impl.device.DefaultDeviceFinder;
import com.brivotia.cnc.core.services.impl.device.DefaultDeviceFinder_Factory;
import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.config.FireControlDeviceDatabase_Factory;
import com.brivotia.cnc.machines.firecontrol.config.FireControlHandlerFactory_Factory;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadActionController;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadManager;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationUpdateModel;
import com.brivotia.cnc.machines.firecontrol.model.BulletinModel;
import com.brivotia.cnc.machines.firecontrol.model.CrashReportModel;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.FirmwareModel;
import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineBoundsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.PlatformModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.StatisticsModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.WarningsModel;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireJoggingService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.CheckService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ExecutionService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.TransformationService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireJoggingServiceImpl;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireJoggingServiceImpl_Factory;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;
import com.brivotia.cnc.machines.firecontrol.services.impl.firmware.FireControlFirmwareUpdateService;
import com.brivotia.cnc.machines.firecontrol.services.impl.firmware.FireControlFirmwareUpdateService_Factory;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.DefaultCheckService_Factory;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.DefaultExecutionService;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.DefaultExecutionService_Factory;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.MappedByteBufferProgramService_Factory;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.AutodeskFusionGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ConversionGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DefaultTransformationService;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DefaultTransformationService_Factory;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DryRunGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.PatterningGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RotationGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLineGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLoopGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ScalingGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.StraightCutGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.TranslationGenerator;
import com.brivotia.cnc.machines.firecontrol.view.MainView;
import com.brivotia.cnc.machines.firecontrol.view.MainView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.DroView;
import com.brivotia.cnc.machines.firecontrol.view.main.DroView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.DryRunView;
import com.brivotia.cnc.machines.firecontrol.view.main.DryRunView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.FeedRateOverrideView;
import com.brivotia.cnc.machines.firecontrol.view.main.FeedRateOverrideView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.GcodeView;
import com.brivotia.cnc.machines.firecontrol.view.main.GcodeView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.GoToMachineZeroView;
import com.brivotia.cnc.machines.firecontrol.view.main.GoToMachineZeroView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.GoToWorkZeroView;
import com.brivotia.cnc.machines.firecontrol.view.main.GoToWorkZeroView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.JogModeView;
import com.brivotia.cnc.machines.firecontrol.view.main.JogModeView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.JogPadView;
import com.brivotia.cnc.machines.firecontrol.view.main.JogPadView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.JogSpeedView;
import com.brivotia.cnc.machines.firecontrol.view.main.JogSpeedView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.ManualTorchView;
import com.brivotia.cnc.machines.firecontrol.view.main.ManualTorchView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.PierceDelayOverrideView;
import com.brivotia.cnc.machines.firecontrol.view.main.PierceDelayOverrideView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.ProgramView;
import com.brivotia.cnc.machines.firecontrol.view.main.ProgramView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.SetOriginView;
import com.brivotia.cnc.machines.firecontrol.view.main.SetOriginView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.StatisticsView;
import com.brivotia.cnc.machines.firecontrol.view.main.StatisticsView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.StatusView;
import com.brivotia.cnc.machines.firecontrol.view.main.StatusView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.ThcView;
import com.brivotia.cnc.machines.firecontrol.view.main.ThcView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.VisualizerView;
import com.brivotia.cnc.machines.firecontrol.view.main.VisualizerView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.main.WarningsView;
import com.brivotia.cnc.machines.firecontrol.view.main.WarningsView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.AboutView;
import com.brivotia.cnc.machines.firecontrol.view.popup.AboutView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.AlarmView;
import com.brivotia.cnc.machines.firecontrol.view.popup.AlarmView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.ApplicationUpdateView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ApplicationUpdateView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.BulletinView;
import com.brivotia.cnc.machines.firecontrol.view.popup.BulletinView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.ConnectionTroubleshootingView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ConnectionTroubleshootingView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.CrashReportView;
import com.brivotia.cnc.machines.firecontrol.view.popup.CrashReportView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwarePostCompatibilityView;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwarePostCompatibilityView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwareUpdateView;
import com.brivotia.cnc.machines.firecontrol.view.popup.FirmwareUpdateView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.InstallThcDriverView;
import com.brivotia.cnc.machines.firecontrol.view.popup.InstallThcDriverView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.MachineConfigurationView;
import com.brivotia.cnc.machines.firecontrol.view.popup.MachineConfigurationView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.ManualTorchFailedView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ManualTorchFailedView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLineView;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLineView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLoopView;
import com.brivotia.cnc.machines.firecontrol.view.popup.RunFromLoopView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcErrorView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcErrorView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcHealthCheckWizardView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcHealthCheckWizardView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcSettingsView;
import com.brivotia.cnc.machines.firecontrol.view.popup.ThcSettingsView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.ActionsView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.ActionsView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.MachineConnectionView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.MachineConnectionView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.MenuView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.MenuView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.ModuleConnectionView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.ModuleConnectionView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.UnitsView;
import com.brivotia.cnc.machines.firecontrol.view.toolbar.UnitsView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.transform.PatterningView;
import com.brivotia.cnc.machines.firecontrol.view.transform.PatterningView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.transform.StraightCutView;
import com.brivotia.cnc.machines.firecontrol.view.transform.StraightCutView_Factory;
import com.brivotia.cnc.machines.firecontrol.view.transform.TransformationView;
import com.brivotia.cnc.machines.firecontrol.view.transform.TransformationView_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.MainViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DryRunViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DryRunViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.FeedRateOverrideViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.FeedRateOverrideViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GcodeViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GcodeViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToMachineZeroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToMachineZeroViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToWorkZeroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToWorkZeroViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogModeViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogModeViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogPadViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogPadViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogSpeedViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogSpeedViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ManualTorchViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ManualTorchViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.PierceDelayOverrideViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.PierceDelayOverrideViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ProgramViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ProgramViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.SetOriginViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.SetOriginViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatisticsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatisticsViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ThcViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ThcViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.VisualizerViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.VisualizerViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.WarningsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.WarningsViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AboutViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AboutViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AlarmViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AlarmViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ApplicationUpdateViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ApplicationUpdateViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.BulletinViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.BulletinViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ConnectionTroubleshootingViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ConnectionTroubleshootingViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.CrashReportViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.CrashReportViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwarePostCompatibilityViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwarePostCompatibilityViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwareUpdateViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwareUpdateViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.InstallThcDriverViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.InstallThcDriverViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.MachineConfigurationViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.MachineConfigurationViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ManualTorchFailedViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ManualTorchFailedViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLineViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLineViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLoopViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLoopViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcErrorViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcErrorViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcHealthCheckWizardViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcHealthCheckWizardViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcSettingsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcSettingsViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ActionsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ActionsViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MachineConnectionViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MenuViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MenuViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ModuleConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ModuleConnectionViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.UnitsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.UnitsViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.PatterningViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.PatterningViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.StraightCutViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.StraightCutViewModel_Factory;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.TransformationViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.TransformationViewModel_Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.Map;

import javafx.application.HostServices;

import javax.inject.Provider;

/**
 * Implements FireControlComponent over a fixed graph of providers assigned once in the
 * constructor. After construction, the only fields that change are the two gamepad caches, which
 * go from null to an instance on first use. Instances come only from the private constructor,
 * through builder().build(), so every component starts with all three initialize passes complete.
 */
@DaggerGenerated
public final class DaggerFireControlComponent implements FireControlComponent {
  private final DaggerFireControlComponent fireControlComponent = this;

  /**
   * One NotificationCenter for the whole component. Because of the DoubleCheck wrapper, every
   * view, view model and model that receives this provider gets the same center, so a notification
   * published through one of them reaches subscribers registered through another.
   */
  private Provider<NotificationCenter> provideNotificationCenterProvider;

  /**
   * Shared FxUtils taken from the Pojos module. It is also the input of PopupManager, which is why
   * it is assigned just before that provider in initialize; swapping the two lines would hand
   * PopupManager's factory a null field.
   */
  private Provider<FxUtils> provideFxUtilsProvider;

  /**
   * Single PopupManager built by the ProvidedServices module from FxUtils. The views that open
   * popups, such as AboutView, MenuView, ProgramView and the THC popups, all receive this one
   * provider and so act on the same manager.
   */
  private Provider<PopupManager> providePopupManagerProvider;

  /**
   * Plain factory for AboutView: each get() on it would build a new view. It is read only once, to
   * create the DoubleCheck wrapper in the next field, so callers of views() see a single
   * AboutView. Every other pair of a plain view or view model factory field and its bind field
   * follows the same pattern.
   */
  private Provider<AboutView> aboutViewProvider;

  /**
   * Typed as Provider<Object> so it can sit as a value in the map returned by views(). It holds
   * the one memoized AboutView for this component.
   */
  private Provider<Object> bindAboutViewProvider;

  /**
   * ResourceService has no plain factory field because DefaultResourceService_Factory.create()
   * takes no inputs and is wrapped directly. The same instance reaches AlarmView,
   * LocalSettingsModel, MachineModel, CrossfireService, ThcService, the email service, the
   * run-from-loop generator and the firmware update service.
   */
  private Provider<ResourceService> bindResourceServiceProvider;

  private Provider<AlarmView> alarmViewProvider;

  private Provider<Object> bindAlarmViewProvider;

  /**
   * HostServices come from the Application module. This is the only binding built from the
   * Application handed to the builder; no other field reads that object.
   */
  private Provider<HostServices> provideHostServicesProvider;

  private Provider<ThcErrorView> thcErrorViewProvider;

  private Provider<Object> bindThcErrorViewProvider;

  private Provider<BulletinView> bulletinViewProvider;

  private Provider<Object> bindBulletinViewProvider;

  private Provider<ConnectionTroubleshootingView> connectionTroubleshootingViewProvider;

  private Provider<Object> bindConnectionTroubleshootingViewProvider;

  private Provider<CrashReportView> crashReportViewProvider;

  private Provider<Object> bindCrashReportViewProvider;

  /**
   * JsonService from the ProvidedServices module. ApplicationSettingsModel, LocalSettingsModel and
   * RemoteSettingsModel all take it, so each of them has to be created after it.
   */
  private Provider<JsonService> provideJsonServiceProvider;

  /**
   * Shared ApplicationSettingsModel. It feeds the local and remote settings models and the about,
   * bulletin, crash report, application update, visualizer, THC driver install and actions
   * bindings, all of which read the same instance.
   */
  private Provider<ApplicationSettingsModel> provideApplicationSettingsModelProvider;

  /**
   * One ShutdownService held by both LocalSettingsModel and DefaultThreadManager, so those two
   * work with the same instance rather than each with its own.
   */
  private Provider<ShutdownService> bindShutdownServiceProvider;

  /**
   * Shared LocalSettingsModel. It depends on four earlier bindings (ResourceService, JsonService,
   * ApplicationSettingsModel and ShutdownService) and is itself an input of MachineModel,
   * VirtualInputManager, several models and most view models.
   */
  private Provider<LocalSettingsModel> provideLocalSettingsModelProvider;

  /**
   * VirtualInputManager built from LocalSettingsModel and PopupManager. DroView, MainView,
   * ThcSettingsView and MachineConfigurationView receive it.
   */
  private Provider<VirtualInputManager> provideVirtualInputManagerProvider;

  private Provider<DroView> droViewProvider;

  private Provider<Object> bindDroViewProvider;

  /**
   * DryRunView has no plain factory field because its factory takes no inputs and is wrapped at
   * once. The same holds for the other view bindings that appear only as bind fields, such as
   * GoToWorkZeroView, SetOriginView, UnitsView and StatusView.
   */
  private Provider<Object> bindDryRunViewProvider;

  private Provider<FirmwarePostCompatibilityView> firmwarePostCompatibilityViewProvider;

  private Provider<Object> bindFirmwarePostCompatibilityViewProvider;

  private Provider<GcodeView> gcodeViewProvider;

  private Provider<Object> bindGcodeViewProvider;

  private Provider<Object> bindGoToWorkZeroViewProvider;

  private Provider<Object> bindGoToMachineZeroViewProvider;

  private Provider<JogModeView> jogModeViewProvider;

  private Provider<Object> bindJogModeViewProvider;

  private Provider<JogPadView> jogPadViewProvider;

  private Provider<Object> bindJogPadViewProvider;

  /**
   * JogSpeedView also has only the wrapped field, even though its factory takes the
   * NotificationCenter provider; that factory is reachable only through this wrapper.
   */
  private Provider<Object> bindJogSpeedViewProvider;

  private Provider<Object> bindMachineConnectionViewProvider;

  private Provider<MainView> mainViewProvider;

  private Provider<Object> bindMainViewProvider;

  private Provider<Object> bindManualTorchViewProvider;

  private Provider<MenuView> menuViewProvider;

  private Provider<Object> bindMenuViewProvider;

  private Provider<Object> bindModuleConnectionViewProvider;

  private Provider<Object> bindFeedRateOverrideViewProvider;

  private Provider<Object> bindPierceDelayOverrideViewProvider;

  private Provider<PatterningView> patterningViewProvider;

  private Provider<Object> bindPatterningViewProvider;

  private Provider<ProgramView> programViewProvider;

  private Provider<Object> bindProgramViewProvider;

  private Provider<RunFromLineView> runFromLineViewProvider;

  private Provider<Object> bindRunFromLineViewProvider;

  private Provider<RunFromLoopView> runFromLoopViewProvider;

  private Provider<Object> bindRunFromLoopViewProvider;

  private Provider<Object> bindSetOriginViewProvider;

  private Provider<StraightCutView> straightCutViewProvider;

  private Provider<Object> bindStraightCutViewProvider;

  private Provider<ThcHealthCheckWizardView> thcHealthCheckWizardViewProvider;

  private Provider<Object> bindThcHealthCheckWizardViewProvider;

  private Provider<ThcSettingsView> thcSettingsViewProvider;

  private Provider<Object> bindThcSettingsViewProvider;

  private Provider<ThcView> thcViewProvider;

  private Provider<Object> bindThcViewProvider;

  private Provider<TransformationView> transformationViewProvider;

  private Provider<Object> bindTransformationViewProvider;

  private Provider<Object> bindUnitsViewProvider;

  private Provider<ApplicationUpdateView> applicationUpdateViewProvider;

  private Provider<Object> bindApplicationUpdateViewProvider;

  private Provider<VisualizerView> visualizerViewProvider;

  private Provider<Object> bindVisualizerViewProvider;

  private Provider<InstallThcDriverView> installThcDriverViewProvider;

  private Provider<Object> bindInstallThcDriverViewProvider;

  private Provider<Object> bindStatusViewProvider;

  private Provider<StatisticsView> statisticsViewProvider;

  private Provider<Object> bindStatisticsViewProvider;

  private Provider<ManualTorchFailedView> manualTorchFailedViewProvider;

  private Provider<Object> bindManualTorchFailedViewProvider;

  private Provider<FirmwareUpdateView> firmwareUpdateViewProvider;

  private Provider<Object> bindFirmwareUpdateViewProvider;

  private Provider<WarningsView> warningsViewProvider;

  private Provider<Object> bindWarningsViewProvider;

  private Provider<Object> bindActionsViewProvider;

  private Provider<MachineConfigurationView> machineConfigurationViewProvider;

  private Provider<Object> bindMachineConfigurationViewProvider;

  /**
   * From here the view model pairs mirror the view pairs: the plain factory field is read only to
   * build its bind field, and the bind field is the one that viewModels() and gamepadController()
   * use.
   */
  private Provider<AboutViewModel> aboutViewModelProvider;

  private Provider<Object> bindAboutViewModelProvider;

  /**
   * Device handler factory shared by CrossfireService and ThcService; both module methods receive
   * this same provider and so the same factory object.
   */
  private Provider<DeviceHandlerFactory> bindHandlerFactoryProvider;

  /**
   * CrossfireService from the ProvidedServices module. The same instance reaches MachineModel,
   * ThcModel, DefaultExecutionService, the jogging service and the THC health-check wizard view
   * model.
   */
  private Provider<CrossfireService> provideCrossfireServiceProvider;

  /**
   * FireControlDeviceDatabase bound as DeviceDatabase. DefaultDeviceFinder is its only consumer in
   * this component.
   */
  private Provider<DeviceDatabase> bindDeviceDatabaseProvider;

  /**
   * Plain DefaultDeviceFinder factory, read only to build the DeviceFinder binding in the next
   * field.
   */
  private Provider<DefaultDeviceFinder> defaultDeviceFinderProvider;

  /**
   * Shared DeviceFinder; MachineModel and ThcModel both use this instance.
   */
  private Provider<DeviceFinder> bindDeviceFinderProvider;

  private Provider<DefaultThreadManager> defaultThreadManagerProvider;

  /**
   * Shared ThreadManager, a DefaultThreadManager built with the shared ShutdownService. It is
   * given to MachineModel, ThcModel, the keep-active service and the patterning and transformation
   * view models.
   */
  private Provider<ThreadManager> bindThreadManagerProvider;

  /**
   * Shared MachineModel built from CrossfireService, DeviceFinder, ResourceService, ThreadManager
   * and LocalSettingsModel. It is assigned in the first pass because ProgramModel and
   * MachineStatusModel, at the start of the second pass, read it.
   */
  private Provider<MachineModel> provideMachineModelProvider;

  private Provider<AlarmViewModel> alarmViewModelProvider;

  private Provider<Object> bindAlarmViewModelProvider;

  /**
   * ThcService from the ProvidedServices module. ThcModel, DefaultExecutionService and the
   * health-check wizard view model take it.
   */
  private Provider<ThcService> provideThcServiceProvider;

  /**
   * Its only consumer in this component is ProgramModel.
   */
  private Provider<AutodeskFusionGenerator> provideAutodeskFusionGeneratorProvider;

  /**
   * MappedByteBufferProgramService bound as ProgramService; ProgramModel is its only consumer in
   * this component.
   */
  private Provider<ProgramService> bindProgramServiceProvider;

  /**
   * Shared RemoteSettingsModel built from JsonService and ApplicationSettingsModel. ProgramModel,
   * PlatformModel, ApplicationUpdateModel, the firmware update service, MenuViewModel and
   * FirmwarePostCompatibilityViewModel read it.
   */
  private Provider<RemoteSettingsModel> provideRemoteSettingsModelProvider;

  private Provider<CheckService> bindCheckServiceProvider;

  /**
   * Shared ProgramModel. Besides many view models, the THC, execution, statistics and warnings
   * models, the run-from and patterning generators and the transformation service all depend on
   * it.
   */
  private Provider<ProgramModel> provideProgramModelProvider;

  private Provider<MachineStatusModel> provideMachineStatusModelProvider;

  /**
   * Shared ThcModel. ThcStatusModel, ThcSettingsModel and FirmwareModel are derived from it, so it
   * must exist before any of them.
   */
  private Provider<ThcModel> provideThcModelProvider;

  private Provider<MouseMoverKeepActiveService> mouseMoverKeepActiveServiceProvider;

  /**
   * The keep-active binding is a MouseMoverKeepActiveService built with the shared ThreadManager;
   * ExecutionModel is its only consumer.
   */
  private Provider<KeepActiveService> bindKeepActiveServiceProvider;

  private Provider<DefaultExecutionService> defaultExecutionServiceProvider;

  /**
   * DefaultExecutionService built from ThcService and CrossfireService, bound as ExecutionService
   * and used only by ExecutionModel.
   */
  private Provider<ExecutionService> bindExecutionServiceProvider;

  /**
   * Shared ExecutionModel combining the keep-active service, NotificationCenter, ProgramModel and
   * ExecutionService. Most view models read it, and gamepadController() receives the same
   * instance.
   */
  private Provider<ExecutionModel> provideExecutionModelProvider;

  private Provider<ThcErrorViewModel> thcErrorViewModelProvider;

  private Provider<Object> bindThcErrorViewModelProvider;

  private Provider<MarkDownService> bindMarkdownServiceProvider;

  private Provider<PlatformModel> providePlatformModelProvider;

  private Provider<BulletinModel> provideBulletinModelProvider;

  private Provider<BulletinViewModel> bulletinViewModelProvider;

  private Provider<Object> bindBulletinViewModelProvider;

  private Provider<ConnectionTroubleshootingViewModel> connectionTroubleshootingViewModelProvider;

  private Provider<Object> bindConnectionTroubleshootingViewModelProvider;

  /**
   * Unwrapped email service factory with no bind field. CrashReportModel is its only consumer, and
   * because that model is wrapped in DoubleCheck it is built once, so exactly one email service is
   * created through this path.
   */
  private Provider<MailtoEmailService> mailtoEmailServiceProvider;

  private Provider<CrashReportModel> provideCrashReportModelProvider;

  private Provider<CrashReportViewModel> crashReportViewModelProvider;

  private Provider<Object> bindCrashReportViewModelProvider;

  private Provider<ThcStatusModel> provideThcStatusModelProvider;

  private Provider<DroViewModel> droViewModelProvider;

  private Provider<Object> bindDroViewModelProvider;

  private Provider<DryRunGenerator> provideDryRunGeneratorProvider;

  private Provider<DryRunViewModel> dryRunViewModelProvider;

  private Provider<Object> bindDryRunViewModelProvider;

  private Provider<ConversionGenerator> provideConversionGeneratorProvider;

  private Provider<FirmwarePostCompatibilityViewModel> firmwarePostCompatibilityViewModelProvider;

  private Provider<Object> bindFirmwarePostCompatibilityViewModelProvider;

  private Provider<GcodeViewModel> gcodeViewModelProvider;

  private Provider<Object> bindGcodeViewModelProvider;

  private Provider<GoToWorkZeroViewModel> goToWorkZeroViewModelProvider;

  private Provider<Object> bindGoToWorkZeroViewModelProvider;

  private Provider<GoToMachineZeroViewModel> goToMachineZeroViewModelProvider;

  private Provider<Object> bindGoToMachineZeroViewModelProvider;

  /**
   * Shared JogModel with no inputs besides the Models module. The jog view models, the
   * health-check wizard and gamepadController() use the same instance.
   */
  private Provider<JogModel> provideJogModelProvider;

  private Provider<JogModeViewModel> jogModeViewModelProvider;

  private Provider<Object> bindJogModeViewModelProvider;

  private Provider<CrossfireJoggingServiceImpl> crossfireJoggingServiceImplProvider;

  /**
   * CrossfireJoggingServiceImpl built from CrossfireService and bound as CrossfireJoggingService.
   * JogPadViewModel and the health-check wizard view model share it.
   */
  private Provider<CrossfireJoggingService> bindJoggingServiceProvider;

  private Provider<JogPadViewModel> jogPadViewModelProvider;

  private Provider<Object> bindJogPadViewModelProvider;

  private Provider<JogSpeedViewModel> jogSpeedViewModelProvider;

  private Provider<Object> bindJogSpeedViewModelProvider;

  private Provider<MachineConnectionViewModel> machineConnectionViewModelProvider;

  private Provider<Object> bindMachineConnectionViewModelProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  private Provider<Object> bindMainViewModelProvider;

  private Provider<ManualTorchViewModel> manualTorchViewModelProvider;

  private Provider<Object> bindManualTorchViewModelProvider;

  private Provider<MenuViewModel> menuViewModelProvider;

  private Provider<Object> bindMenuViewModelProvider;

  private Provider<ModuleConnectionViewModel> moduleConnectionViewModelProvider;

  private Provider<Object> bindModuleConnectionViewModelProvider;

  private Provider<FeedRateOverrideViewModel> feedRateOverrideViewModelProvider;

  private Provider<Object> bindFeedRateOverrideViewModelProvider;

  private Provider<PierceDelayOverrideViewModel> pierceDelayOverrideViewModelProvider;

  private Provider<Object> bindPierceDelayOverrideViewModelProvider;

  /**
   * ToolPathGenerator from the ProvidedServices module, shared by the patterning and rotation
   * generators.
   */
  private Provider<ToolPathGenerator> provideToolPathGeneratorProvider;

  private Provider<PatterningGenerator> providePatterningGeneratorProvider;

  private Provider<PatterningViewModel> patterningViewModelProvider;

  private Provider<Object> bindPatterningViewModelProvider;

  private Provider<ProgramViewModel> programViewModelProvider;

  private Provider<Object> bindProgramViewModelProvider;

  private Provider<RunFromLineGenerator> provideRunFromLineGeneratorProvider;

  private Provider<RunFromLineViewModel> runFromLineViewModelProvider;

  private Provider<Object> bindRunFromLineViewModelProvider;

  private Provider<RunFromLoopGenerator> provideRunFromLoopGeneratorProvider;

  private Provider<RunFromLoopViewModel> runFromLoopViewModelProvider;

  private Provider<Object> bindRunFromLoopViewModelProvider;

  private Provider<SetOriginViewModel> setOriginViewModelProvider;

  private Provider<Object> bindSetOriginViewModelProvider;

  private Provider<StraightCutGenerator> provideStraightCutGeneratorProvider;

  private Provider<StraightCutViewModel> straightCutViewModelProvider;

  private Provider<Object> bindStraightCutViewModelProvider;

  private Provider<ThcHealthCheckWizardViewModel> thcHealthCheckWizardViewModelProvider;

  private Provider<Object> bindThcHealthCheckWizardViewModelProvider;

  /**
   * ThcSettingsModel derived from ThcModel; only ThcSettingsViewModel reads it.
   */
  private Provider<ThcSettingsModel> provideThcSettingsModelProvider;

  private Provider<ThcSettingsViewModel> thcSettingsViewModelProvider;

  private Provider<Object> bindThcSettingsViewModelProvider;

  private Provider<ThcViewModel> thcViewModelProvider;

  private Provider<Object> bindThcViewModelProvider;

  private Provider<RotationGenerator> provideRotationGeneratorProvider;

  private Provider<ScalingGenerator> provideScalingGeneratorProvider;

  private Provider<TranslationGenerator> provideTranslationGeneratorProvider;

  private Provider<DefaultTransformationService> defaultTransformationServiceProvider;

  /**
   * DefaultTransformationService, built from ProgramModel and the rotation, scaling and
   * translation generators, bound as TransformationService for TransformationViewModel.
   */
  private Provider<TransformationService> bindTransformationServiceProvider;

  private Provider<TransformationViewModel> transformationViewModelProvider;

  private Provider<Object> bindTransformationViewModelProvider;

  private Provider<UnitsViewModel> unitsViewModelProvider;

  private Provider<Object> bindUnitsViewModelProvider;

  private Provider<ApplicationUpdateModel> provideApplicationUpdateModelProvider;

  private Provider<ApplicationUpdateViewModel> applicationUpdateViewModelProvider;

  private Provider<Object> bindApplicationUpdateViewModelProvider;

  /**
   * MachineBoundsModel built from MachineModel and MachineStatusModel. VisualizerViewModel and
   * WarningsModel read it.
   */
  private Provider<MachineBoundsModel> provideMachineBoundsModelProvider;

  private Provider<VisualizerViewModel> visualizerViewModelProvider;

  private Provider<Object> bindVisualizerViewModelProvider;

  private Provider<InstallThcDriverViewModel> installThcDriverViewModelProvider;

  private Provider<Object> bindInstallThcDriverViewModelProvider;

  /**
   * StatisticsModel is assigned in the third pass, so StatusViewModel and StatisticsViewModel,
   * which need it, are created later in that same pass.
   */
  private Provider<StatisticsModel> provideStatisticsModelProvider;

  private Provider<StatusViewModel> statusViewModelProvider;

  private Provider<Object> bindStatusViewModelProvider;

  private Provider<StatisticsViewModel> statisticsViewModelProvider;

  private Provider<Object> bindStatisticsViewModelProvider;

  private Provider<Object> bindManualTorchFailedViewModelProvider;

  private Provider<FireControlFirmwareUpdateService> fireControlFirmwareUpdateServiceProvider;

  /**
   * FireControlFirmwareUpdateService built from ResourceService and RemoteSettingsModel and bound
   * as FirmwareUpdateService; FirmwareModel is its only consumer.
   */
  private Provider<FirmwareUpdateService> bindFirmwareUpdateServiceProvider;

  /**
   * FirmwareModel built from MachineModel, ThcModel, PlatformModel and the firmware update
   * service. FirmwareUpdateViewModel and ActionsViewModel read it.
   */
  private Provider<FirmwareModel> provideFirmwareModelProvider;

  private Provider<FirmwareUpdateViewModel> firmwareUpdateViewModelProvider;

  private Provider<Object> bindFirmwareUpdateViewModelProvider;

  /**
   * OshiPerformanceMonitor bound as PerformanceMonitor; WarningsModel is its only consumer.
   */
  private Provider<PerformanceMonitor> bindPerformanceMonitorProvider;

  private Provider<WarningsModel> provideWarningsModelProvider;

  private Provider<WarningsViewModel> warningsViewModelProvider;

  private Provider<Object> bindWarningsViewModelProvider;

  private Provider<ActionsViewModel> actionsViewModelProvider;

  private Provider<Object> bindActionsViewModelProvider;

  private Provider<MachineConfigurationViewModel> machineConfigurationViewModelProvider;

  private Provider<Object> bindMachineConfigurationViewModelProvider;

  /**
   * Cached GamepadManager. It stays null until gamepadManager() first runs and is then reused for
   * the life of the component.
   */
  private GamepadManager gamepadManagerInstance;

  /**
   * Cached GamepadActionController. It stays null until gamepadController() first runs.
   */
  private GamepadActionController gamepadControllerInstance;

  /**
   * Takes the four modules already checked or defaulted by Builder.build() and runs the three
   * passes that assign every provider field.
   */
  private DaggerFireControlComponent(Application applicationParam, final Models modelsParam,
      final Pojos pojosParam, final ProvidedServices providedServicesParam) {

    // The first pass covers the notification, popup and view bindings, the settings chain, the
    // device services, MachineModel and the four remaining inputs ProgramModel needs.
    initialize(applicationParam, modelsParam, pojosParam, providedServicesParam);
    // The second pass reads fields set by the first. It creates ProgramModel, MachineStatusModel,
    // ThcModel and ExecutionModel, then the view models that depend on them.
    initialize2(applicationParam, modelsParam, pojosParam, providedServicesParam);
    // The third pass depends on both earlier ones; StatisticsModel, for instance, needs
    // ExecutionModel and MachineStatusModel from the second. Running the passes in another order
    // would pass fields that are still null into factories.
    initialize3(applicationParam, modelsParam, pojosParam, providedServicesParam);

  }

  /**
   * Entry point for callers: set the Application, optionally the other modules, then call build().
   * Each call returns an independent builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs first and assigns each of its fields once. The raw Provider casts used for the bind
   * fields are unchecked, which is why the method carries the suppression.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Application applicationParam, final Models modelsParam,
      final Pojos pojosParam, final ProvidedServices providedServicesParam) {

    // Assigned first because most later view and model factories take this provider.
    this.provideNotificationCenterProvider = DoubleCheck.provider(Pojos_ProvideNotificationCenterFactory.create(pojosParam));
    this.provideFxUtilsProvider = DoubleCheck.provider(Pojos_ProvideFxUtilsFactory.create(pojosParam));
    // Needs provideFxUtilsProvider to be set already, which the line before guarantees.
    this.providePopupManagerProvider = DoubleCheck.provider(ProvidedServices_ProvidePopupManagerFactory.create(providedServicesParam, provideFxUtilsProvider));
    // Unwrapped factory: it holds the two providers and would build a fresh AboutView on each
    // get().
    this.aboutViewProvider = AboutView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
    // The raw cast lets a Provider<AboutView> be stored as Provider<Object>, and DoubleCheck then
    // memoizes the view. Every later bind line has the same shape.
    this.bindAboutViewProvider = DoubleCheck.provider((Provider) aboutViewProvider);
    // It has no dependencies, so it is wrapped without a plain field. It must come before
    // AlarmView, whose factory takes it on the next line.
    this.bindResourceServiceProvider = DoubleCheck.provider((Provider) DefaultResourceService_Factory.create());
    this.alarmViewProvider = AlarmView_Factory.create(bindResourceServiceProvider, providePopupManagerProvider);
    this.bindAlarmViewProvider = DoubleCheck.provider((Provider) alarmViewProvider);
    // This is the only use of applicationParam in the three passes; the Application supplies
    // HostServices and nothing else.
    this.provideHostServicesProvider = DoubleCheck.provider(Application_ProvideHostServicesFactory.create(applicationParam));
    this.thcErrorViewProvider = ThcErrorView_Factory.create(provideHostServicesProvider, provideNotificationCenterProvider, providePopupManagerProvider);
    this.bindThcErrorViewProvider = DoubleCheck.provider((Provider) thcErrorViewProvider);
    this.bulletinViewProvider = BulletinView_Factory.create(provideFxUtilsProvider, provideHostServicesProvider, provideNotificationCenterProvider);
    this.bindBulletinViewProvider = DoubleCheck.provider((Provider) bulletinViewProvider);
    this.connectionTroubleshootingViewProvider = ConnectionTroubleshootingView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider, provideHostServicesProvider);
    this.bindConnectionTroubleshootingViewProvider = DoubleCheck.provider((Provider) connectionTroubleshootingViewProvider);
    this.crashReportViewProvider = CrashReportView_Factory.create(provideNotificationCenterProvider, provideFxUtilsProvider);
    this.bindCrashReportViewProvider = DoubleCheck.provider((Provider) crashReportViewProvider);
    // This starts the settings chain: JsonService, then ApplicationSettingsModel, then
    // ShutdownService, then LocalSettingsModel, each needing one or more of the ones before it.
    this.provideJsonServiceProvider = DoubleCheck.provider(ProvidedServices_ProvideJsonServiceFactory.create(providedServicesParam));
    this.provideApplicationSettingsModelProvider = DoubleCheck.provider(Models_ProvideApplicationSettingsModelFactory.create(modelsParam, provideJsonServiceProvider));
    this.bindShutdownServiceProvider = DoubleCheck.provider((Provider) DefaultShutdownService_Factory.create());
    // Every provider passed here is assigned above, including ResourceService from earlier in the
    // pass. Moving this line up would give the model's factory null fields.
    this.provideLocalSettingsModelProvider = DoubleCheck.provider(Models_ProvideLocalSettingsModelFactory.create(modelsParam, bindResourceServiceProvider, provideJsonServiceProvider, provideApplicationSettingsModelProvider, bindShutdownServiceProvider));
    // This must follow both LocalSettingsModel and PopupManager, and DroView on the next line
    // needs it in turn.
    this.provideVirtualInputManagerProvider = DoubleCheck.provider(ProvidedServices_ProvideVirtualInputManagerFactory.create(providedServicesParam, provideLocalSettingsModelProvider, providePopupManagerProvider));
    this.droViewProvider = DroView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider, provideHostServicesProvider, provideVirtualInputManagerProvider);
    this.bindDroViewProvider = DoubleCheck.provider((Provider) droViewProvider);
    // DryRunView_Factory.create() takes no providers, so its factory goes straight into
    // DoubleCheck.
    this.bindDryRunViewProvider = DoubleCheck.provider((Provider) DryRunView_Factory.create());
    this.firmwarePostCompatibilityViewProvider = FirmwarePostCompatibilityView_Factory.create(provideFxUtilsProvider, providePopupManagerProvider);
    this.bindFirmwarePostCompatibilityViewProvider = DoubleCheck.provider((Provider) firmwarePostCompatibilityViewProvider);
    this.gcodeViewProvider = GcodeView_Factory.create(provideNotificationCenterProvider);
    this.bindGcodeViewProvider = DoubleCheck.provider((Provider) gcodeViewProvider);
    this.bindGoToWorkZeroViewProvider = DoubleCheck.provider((Provider) GoToWorkZeroView_Factory.create());
    this.bindGoToMachineZeroViewProvider = DoubleCheck.provider((Provider) GoToMachineZeroView_Factory.create());
    this.jogModeViewProvider = JogModeView_Factory.create(provideNotificationCenterProvider);
    this.bindJogModeViewProvider = DoubleCheck.provider((Provider) jogModeViewProvider);
    this.jogPadViewProvider = JogPadView_Factory.create(provideNotificationCenterProvider);
    this.bindJogPadViewProvider = DoubleCheck.provider((Provider) jogPadViewProvider);
    // The factory here takes an input but is kept only inside the wrapper, unlike the views that
    // also get a plain field.
    this.bindJogSpeedViewProvider = DoubleCheck.provider((Provider) JogSpeedView_Factory.create(provideNotificationCenterProvider));
    this.bindMachineConnectionViewProvider = DoubleCheck.provider((Provider) MachineConnectionView_Factory.create());
    // MainView takes FxUtils, NotificationCenter and VirtualInputManager, all assigned earlier in
    // this pass.
    this.mainViewProvider = MainView_Factory.create(provideFxUtilsProvider, provideNotificationCenterProvider, provideVirtualInputManagerProvider);
    this.bindMainViewProvider = DoubleCheck.provider((Provider) mainViewProvider);
    this.bindManualTorchViewProvider = DoubleCheck.provider((Provider) ManualTorchView_Factory.create());
    this.menuViewProvider = MenuView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
    this.bindMenuViewProvider = DoubleCheck.provider((Provider) menuViewProvider);
    this.bindModuleConnectionViewProvider = DoubleCheck.provider((Provider) ModuleConnectionView_Factory.create());
    this.bindFeedRateOverrideViewProvider = DoubleCheck.provider((Provider) FeedRateOverrideView_Factory.create());
    this.bindPierceDelayOverrideViewProvider = DoubleCheck.provider((Provider) PierceDelayOverrideView_Factory.create());
    this.patterningViewProvider = PatterningView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
    this.bindPatterningViewProvider = DoubleCheck.provider((Provider) patterningViewProvider);
    this.programViewProvider = ProgramView_Factory.create(provideFxUtilsProvider, provideNotificationCenterProvider, providePopupManagerProvider);
    this.bindProgramViewProvider = DoubleCheck.provider((Provider) programViewProvider);
    this.runFromLineViewProvider = RunFromLineView_Factory.create(providePopupManagerProvider);
    this.bindRunFromLineViewProvider = DoubleCheck.provider((Provider) runFromLineViewProvider);
    this.runFromLoopViewProvider = RunFromLoopView_Factory.create(providePopupManagerProvider);
    this.bindRunFromLoopViewProvider = DoubleCheck.provider((Provider) runFromLoopViewProvider);
    this.bindSetOriginViewProvider = DoubleCheck.provider((Provider) SetOriginView_Factory.create());
    this.straightCutViewProvider = StraightCutView_Factory.create(providePopupManagerProvider, provideNotificationCenterProvider);
    this.bindStraightCutViewProvider = DoubleCheck.provider((Provider) straightCutViewProvider);
    this.thcHealthCheckWizardViewProvider = ThcHealthCheckWizardView_Factory.create(provideFxUtilsProvider, provideHostServicesProvider, provideNotificationCenterProvider);
    this.bindThcHealthCheckWizardViewProvider = DoubleCheck.provider((Provider) thcHealthCheckWizardViewProvider);
    this.thcSettingsViewProvider = ThcSettingsView_Factory.create(provideFxUtilsProvider, provideNotificationCenterProvider, provideVirtualInputManagerProvider);
    this.bindThcSettingsViewProvider = DoubleCheck.provider((Provider) thcSettingsViewProvider);
    this.thcViewProvider = ThcView_Factory.create(provideNotificationCenterProvider);
    this.bindThcViewProvider = DoubleCheck.provider((Provider) thcViewProvider);
    this.transformationViewProvider = TransformationView_Factory.create(providePopupManagerProvider);
    this.bindTransformationViewProvider = DoubleCheck.provider((Provider) transformationViewProvider);
    this.bindUnitsViewProvider = DoubleCheck.provider((Provider) UnitsView_Factory.create());
    this.applicationUpdateViewProvider = ApplicationUpdateView_Factory.create(provideHostServicesProvider, provideNotificationCenterProvider, providePopupManagerProvider);
    this.bindApplicationUpdateViewProvider = DoubleCheck.provider((Provider) applicationUpdateViewProvider);
    this.visualizerViewProvider = VisualizerView_Factory.create(provideNotificationCenterProvider, provideHostServicesProvider, providePopupManagerProvider);
    this.bindVisualizerViewProvider = DoubleCheck.provider((Provider) visualizerViewProvider);
    this.installThcDriverViewProvider = InstallThcDriverView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider, provideHostServicesProvider);
    this.bindInstallThcDriverViewProvider = DoubleCheck.provider((Provider) installThcDriverViewProvider);
    this.bindStatusViewProvider = DoubleCheck.provider((Provider) StatusView_Factory.create());
    this.statisticsViewProvider = StatisticsView_Factory.create(provideFxUtilsProvider, providePopupManagerProvider);
    this.bindStatisticsViewProvider = DoubleCheck.provider((Provider) statisticsViewProvider);
    this.manualTorchFailedViewProvider = ManualTorchFailedView_Factory.create(provideNotificationCenterProvider, provideFxUtilsProvider);
    this.bindManualTorchFailedViewProvider = DoubleCheck.provider((Provider) manualTorchFailedViewProvider);
    this.firmwareUpdateViewProvider = FirmwareUpdateView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider);
    this.bindFirmwareUpdateViewProvider = DoubleCheck.provider((Provider) firmwareUpdateViewProvider);
    this.warningsViewProvider = WarningsView_Factory.create(provideHostServicesProvider);
    this.bindWarningsViewProvider = DoubleCheck.provider((Provider) warningsViewProvider);
    this.bindActionsViewProvider = DoubleCheck.provider((Provider) ActionsView_Factory.create());
    // This is the last view binding; MachineConfigurationView takes the VirtualInputManager set
    // above, like DroView and ThcSettingsView.
    this.machineConfigurationViewProvider = MachineConfigurationView_Factory.create(provideNotificationCenterProvider, providePopupManagerProvider, provideVirtualInputManagerProvider);
    this.bindMachineConfigurationViewProvider = DoubleCheck.provider((Provider) machineConfigurationViewProvider);
    // View models start here. AboutViewModel needs only ApplicationSettingsModel, which is already
    // set.
    this.aboutViewModelProvider = AboutViewModel_Factory.create(provideApplicationSettingsModelProvider);
    this.bindAboutViewModelProvider = DoubleCheck.provider((Provider) aboutViewModelProvider);
    // This is set before both device services because CrossfireService and ThcService each take
    // it.
    this.bindHandlerFactoryProvider = DoubleCheck.provider((Provider) FireControlHandlerFactory_Factory.create());
    // CrossfireService takes the handler factory and ResourceService, both assigned above.
    this.provideCrossfireServiceProvider = DoubleCheck.provider(ProvidedServices_ProvideCrossfireServiceFactory.create(providedServicesParam, bindHandlerFactoryProvider, bindResourceServiceProvider));
    this.bindDeviceDatabaseProvider = DoubleCheck.provider((Provider) FireControlDeviceDatabase_Factory.create());
    // DefaultDeviceFinder takes the device database from the line before.
    this.defaultDeviceFinderProvider = DefaultDeviceFinder_Factory.create(bindDeviceDatabaseProvider);
    this.bindDeviceFinderProvider = DoubleCheck.provider((Provider) defaultDeviceFinderProvider);
    // It receives the same ShutdownService provider that LocalSettingsModel received, so both
    // share one instance.
    this.defaultThreadManagerProvider = DefaultThreadManager_Factory.create(bindShutdownServiceProvider);
    this.bindThreadManagerProvider = DoubleCheck.provider((Provider) defaultThreadManagerProvider);
    // MachineModel needs all five providers set above. Because it is wrapped, AlarmViewModel and
    // everything in the later passes share one MachineModel.
    this.provideMachineModelProvider = DoubleCheck.provider(Models_ProvideMachineModelFactory.create(modelsParam, provideCrossfireServiceProvider, bindDeviceFinderProvider, bindResourceServiceProvider, bindThreadManagerProvider, provideLocalSettingsModelProvider));
    this.alarmViewModelProvider = AlarmViewModel_Factory.create(provideMachineModelProvider);
    this.bindAlarmViewModelProvider = DoubleCheck.provider((Provider) alarmViewModelProvider);
    // It shares the handler factory and ResourceService with CrossfireService.
    this.provideThcServiceProvider = DoubleCheck.provider(ProvidedServices_ProvideThcServiceFactory.create(providedServicesParam, bindHandlerFactoryProvider, bindResourceServiceProvider));
    // This and the next three lines set ProgramModel's remaining inputs, so the second pass can
    // open with ProgramModel.
    this.provideAutodeskFusionGeneratorProvider = DoubleCheck.provider(Pojos_ProvideAutodeskFusionGeneratorFactory.create(pojosParam));
    this.bindProgramServiceProvider = DoubleCheck.provider((Provider) MappedByteBufferProgramService_Factory.create());
    // RemoteSettingsModel reuses the JsonService and ApplicationSettingsModel providers from the
    // settings chain.
    this.provideRemoteSettingsModelProvider = DoubleCheck.provider(Models_ProvideRemoteSettingsModelFactory.create(modelsParam, provideJsonServiceProvider, provideApplicationSettingsModelProvider));
    this.bindCheckServiceProvider = DoubleCheck.provider((Provider) DefaultCheckService_Factory.create());
  }

  /**
   * The second pass begins with the models that most view models read, then wires those view
   * models in turn.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Application applicationParam, final Models modelsParam,
      final Pojos pojosParam, final ProvidedServices providedServicesParam) {

    // All six inputs here were assigned in the first pass. ThcModel, ExecutionModel and most view
    // models need this field, so it comes first.
    this.provideProgramModelProvider = DoubleCheck.provider(Models_ProvideProgramModelFactory.create(modelsParam, provideAutodeskFusionGeneratorProvider, provideMachineModelProvider, provideNotificationCenterProvider, bindProgramServiceProvider, provideRemoteSettingsModelProvider, bindCheckServiceProvider));
    // MachineStatusModel depends only on MachineModel. ThcModel on the next line takes it.
    this.provideMachineStatusModelProvider = DoubleCheck.provider(Models_ProvideMachineStatusModelFactory.create(modelsParam, provideMachineModelProvider));
    // This takes ProgramModel and MachineStatusModel from just above. Placed before them, it would
    // capture null fields.
    this.provideThcModelProvider = DoubleCheck.provider(Models_ProvideThcModelFactory.create(modelsParam, provideThcServiceProvider, bindDeviceFinderProvider, bindThreadManagerProvider, provideCrossfireServiceProvider, provideProgramModelProvider, provideMachineStatusModelProvider));
    // The keep-active service takes the ThreadManager from the first pass.
    this.mouseMoverKeepActiveServiceProvider = MouseMoverKeepActiveService_Factory.create(bindThreadManagerProvider);
    this.bindKeepActiveServiceProvider = DoubleCheck.provider((Provider) mouseMoverKeepActiveServiceProvider);
    // The execution service combines ThcService and CrossfireService, both first-pass fields.
    this.defaultExecutionServiceProvider = DefaultExecutionService_Factory.create(provideThcServiceProvider, provideCrossfireServiceProvider);
    this.bindExecutionServiceProvider = DoubleCheck.provider((Provider) defaultExecutionServiceProvider);
    // This must follow ProgramModel and the execution service binding. ThcErrorViewModel on the
    // next line needs both this and ThcModel.
    this.provideExecutionModelProvider = DoubleCheck.provider(Models_ProvideExecutionModelFactory.create(modelsParam, bindKeepActiveServiceProvider, provideNotificationCenterProvider, provideProgramModelProvider, bindExecutionServiceProvider));
    this.thcErrorViewModelProvider = ThcErrorViewModel_Factory.create(provideNotificationCenterProvider, provideThcModelProvider, provideExecutionModelProvider);
    this.bindThcErrorViewModelProvider = DoubleCheck.provider((Provider) thcErrorViewModelProvider);
    // The Markdown service has no inputs. It is set before BulletinModel, which takes it.
    this.bindMarkdownServiceProvider = DoubleCheck.provider((Provider) DefaultMarkDownService_Factory.create());
    // PlatformModel is built from MachineModel and RemoteSettingsModel. BulletinModel,
    // ApplicationUpdateModel and FirmwareModel later read it.
    this.providePlatformModelProvider = DoubleCheck.provider(Models_ProvidePlatformModelFactory.create(modelsParam, provideMachineModelProvider, provideRemoteSettingsModelProvider));
    // BulletinModel needs four shared providers, the last two of which are set on the two lines
    // above.
    this.provideBulletinModelProvider = DoubleCheck.provider(Models_ProvideBulletinModelFactory.create(modelsParam, provideApplicationSettingsModelProvider, provideLocalSettingsModelProvider, bindMarkdownServiceProvider, providePlatformModelProvider));
    this.bulletinViewModelProvider = BulletinViewModel_Factory.create(provideBulletinModelProvider);
    this.bindBulletinViewModelProvider = DoubleCheck.provider((Provider) bulletinViewModelProvider);
    this.connectionTroubleshootingViewModelProvider = ConnectionTroubleshootingViewModel_Factory.create(provideNotificationCenterProvider);
    this.bindConnectionTroubleshootingViewModelProvider = DoubleCheck.provider((Provider) connectionTroubleshootingViewModelProvider);
    // The email service takes ResourceService and is passed unwrapped to CrashReportModel on the
    // next line.
    this.mailtoEmailServiceProvider = MailtoEmailService_Factory.create(bindResourceServiceProvider);
    this.provideCrashReportModelProvider = DoubleCheck.provider(Models_ProvideCrashReportModelFactory.create(modelsParam, provideApplicationSettingsModelProvider, mailtoEmailServiceProvider, provideNotificationCenterProvider));
    this.crashReportViewModelProvider = CrashReportViewModel_Factory.create(provideCrashReportModelProvider);
    this.bindCrashReportViewModelProvider = DoubleCheck.provider((Provider) crashReportViewModelProvider);
    // ThcStatusModel is derived from ThcModel. DroViewModel on the next line needs it.
    this.provideThcStatusModelProvider = DoubleCheck.provider(Models_ProvideThcStatusModelFactory.create(modelsParam, provideThcModelProvider));
    // DroViewModel takes six shared models, all assigned by now. The wrapped instance is the one
    // gamepadController() later receives.
    this.droViewModelProvider = DroViewModel_Factory.create(provideExecutionModelProvider, provideMachineModelProvider, provideMachineStatusModelProvider, provideThcModelProvider, provideThcStatusModelProvider, provideLocalSettingsModelProvider);
    this.bindDroViewModelProvider = DoubleCheck.provider((Provider) droViewModelProvider);
    // The dry-run generator comes from the Pojos module. DryRunViewModel is its only consumer.
    this.provideDryRunGeneratorProvider = DoubleCheck.provider(Pojos_ProvideDryRunGeneratorFactory.create(pojosParam));
    this.dryRunViewModelProvider = DryRunViewModel_Factory.create(provideDryRunGeneratorProvider, provideProgramModelProvider, provideExecutionModelProvider);
    this.bindDryRunViewModelProvider = DoubleCheck.provider((Provider) dryRunViewModelProvider);
    // The conversion generator has a single consumer, FirmwarePostCompatibilityViewModel on the
    // next line.
    this.provideConversionGeneratorProvider = DoubleCheck.provider(Pojos_ProvideConversionGeneratorFactory.create(pojosParam));
    this.firmwarePostCompatibilityViewModelProvider = FirmwarePostCompatibilityViewModel_Factory.create(provideConversionGeneratorProvider, provideProgramModelProvider, provideLocalSettingsModelProvider, provideRemoteSettingsModelProvider, provideNotificationCenterProvider, provideMachineModelProvider);
    this.bindFirmwarePostCompatibilityViewModelProvider = DoubleCheck.provider((Provider) firmwarePostCompatibilityViewModelProvider);
    this.gcodeViewModelProvider = GcodeViewModel_Factory.create(provideProgramModelProvider, provideExecutionModelProvider, provideNotificationCenterProvider);
    this.bindGcodeViewModelProvider = DoubleCheck.provider((Provider) gcodeViewModelProvider);
    this.goToWorkZeroViewModelProvider = GoToWorkZeroViewModel_Factory.create(provideLocalSettingsModelProvider, provideExecutionModelProvider, provideMachineModelProvider, provideMachineStatusModelProvider);
    this.bindGoToWorkZeroViewModelProvider = DoubleCheck.provider((Provider) goToWorkZeroViewModelProvider);
    this.goToMachineZeroViewModelProvider = GoToMachineZeroViewModel_Factory.create(provideLocalSettingsModelProvider, provideExecutionModelProvider, provideMachineModelProvider);
    this.bindGoToMachineZeroViewModelProvider = DoubleCheck.provider((Provider) goToMachineZeroViewModelProvider);
    // JogModel is created here, before the jog mode, pad and speed view models that take it.
    this.provideJogModelProvider = DoubleCheck.provider(Models_ProvideJogModelFactory.create(modelsParam));
    this.jogModeViewModelProvider = JogModeViewModel_Factory.create(provideLocalSettingsModelProvider, provideMachineModelProvider, provideExecutionModelProvider, provideJogModelProvider);
    this.bindJogModeViewModelProvider = DoubleCheck.provider((Provider) jogModeViewModelProvider);
    // The jogging service wraps CrossfireService. JogPadViewModel and the health-check wizard use
    // its bind field.
    this.crossfireJoggingServiceImplProvider = CrossfireJoggingServiceImpl_Factory.create(provideCrossfireServiceProvider);
    this.bindJoggingServiceProvider = DoubleCheck.provider((Provider) crossfireJoggingServiceImplProvider);
    // JogPadViewModel takes seven providers, including the jogging service bind field from just
    // above.
    this.jogPadViewModelProvider = JogPadViewModel_Factory.create(bindJoggingServiceProvider, provideJogModelProvider, provideMachineModelProvider, provideMachineStatusModelProvider, provideProgramModelProvider, provideExecutionModelProvider, provideLocalSettingsModelProvider);
    this.bindJogPadViewModelProvider = DoubleCheck.provider((Provider) jogPadViewModelProvider);
    this.jogSpeedViewModelProvider = JogSpeedViewModel_Factory.create(provideMachineModelProvider, provideJogModelProvider, provideLocalSettingsModelProvider, provideExecutionModelProvider);
    this.bindJogSpeedViewModelProvider = DoubleCheck.provider((Provider) jogSpeedViewModelProvider);
    this.machineConnectionViewModelProvider = MachineConnectionViewModel_Factory.create(provideMachineModelProvider);
    this.bindMachineConnectionViewModelProvider = DoubleCheck.provider((Provider) machineConnectionViewModelProvider);
    // MainViewModel reads MachineModel, NotificationCenter and MachineStatusModel.
    this.mainViewModelProvider = MainViewModel_Factory.create(provideMachineModelProvider, provideNotificationCenterProvider, provideMachineStatusModelProvider);
    this.bindMainViewModelProvider = DoubleCheck.provider((Provider) mainViewModelProvider);
    this.manualTorchViewModelProvider = ManualTorchViewModel_Factory.create(provideMachineModelProvider, provideThcModelProvider, provideExecutionModelProvider, provideNotificationCenterProvider);
    this.bindManualTorchViewModelProvider = DoubleCheck.provider((Provider) manualTorchViewModelProvider);
    // MenuViewModel is the only view model here that takes HostServices.
    this.menuViewModelProvider = MenuViewModel_Factory.create(provideLocalSettingsModelProvider, provideRemoteSettingsModelProvider, provideMachineModelProvider, provideThcModelProvider, provideExecutionModelProvider, provideHostServicesProvider);
    this.bindMenuViewModelProvider = DoubleCheck.provider((Provider) menuViewModelProvider);
    this.moduleConnectionViewModelProvider = ModuleConnectionViewModel_Factory.create(provideThcModelProvider, provideMachineModelProvider);
    this.bindModuleConnectionViewModelProvider = DoubleCheck.provider((Provider) moduleConnectionViewModelProvider);
    this.feedRateOverrideViewModelProvider = FeedRateOverrideViewModel_Factory.create(provideProgramModelProvider, provideMachineModelProvider, provideMachineStatusModelProvider);
    this.bindFeedRateOverrideViewModelProvider = DoubleCheck.provider((Provider) feedRateOverrideViewModelProvider);
    this.pierceDelayOverrideViewModelProvider = PierceDelayOverrideViewModel_Factory.create(provideMachineModelProvider, provideMachineStatusModelProvider, provideProgramModelProvider);
    this.bindPierceDelayOverrideViewModelProvider = DoubleCheck.provider((Provider) pierceDelayOverrideViewModelProvider);
    // The ToolPathGenerator is set before the patterning and rotation generators, which both take
    // it.
    this.provideToolPathGeneratorProvider = DoubleCheck.provider(ProvidedServices_ProvideToolPathGeneratorFactory.create(providedServicesParam));
    // The patterning generator takes ProgramModel and the ToolPathGenerator.
    this.providePatterningGeneratorProvider = DoubleCheck.provider(Pojos_ProvidePatterningGeneratorFactory.create(pojosParam, provideProgramModelProvider, provideToolPathGeneratorProvider));
    this.patterningViewModelProvider = PatterningViewModel_Factory.create(provideExecutionModelProvider, provideNotificationCenterProvider, providePatterningGeneratorProvider, provideProgramModelProvider, provideLocalSettingsModelProvider, bindThreadManagerProvider);
    this.bindPatterningViewModelProvider = DoubleCheck.provider((Provider) patterningViewModelProvider);
    this.programViewModelProvider = ProgramViewModel_Factory.create(provideLocalSettingsModelProvider, provideExecutionModelProvider, provideProgramModelProvider, provideThcModelProvider, provideMachineModelProvider, provideNotificationCenterProvider);
    this.bindProgramViewModelProvider = DoubleCheck.provider((Provider) programViewModelProvider);
    // The run-from-line generator takes ProgramModel only. The run-from-loop generator below also
    // takes ResourceService.
    this.provideRunFromLineGeneratorProvider = DoubleCheck.provider(Pojos_ProvideRunFromLineGeneratorFactory.create(pojosParam, provideProgramModelProvider));
    this.runFromLineViewModelProvider = RunFromLineViewModel_Factory.create(provideProgramModelProvider, provideRunFromLineGeneratorProvider, provideNotificationCenterProvider);
    this.bindRunFromLineViewModelProvider = DoubleCheck.provider((Provider) runFromLineViewModelProvider);
    this.provideRunFromLoopGeneratorProvider = DoubleCheck.provider(Pojos_ProvideRunFromLoopGeneratorFactory.create(pojosParam, provideProgramModelProvider, bindResourceServiceProvider));
    this.runFromLoopViewModelProvider = RunFromLoopViewModel_Factory.create(provideProgramModelProvider, provideRunFromLoopGeneratorProvider, provideNotificationCenterProvider);
    this.bindRunFromLoopViewModelProvider = DoubleCheck.provider((Provider) runFromLoopViewModelProvider);
    this.setOriginViewModelProvider = SetOriginViewModel_Factory.create(provideNotificationCenterProvider, provideProgramModelProvider, provideExecutionModelProvider);
    this.bindSetOriginViewModelProvider = DoubleCheck.provider((Provider) setOriginViewModelProvider);
    this.provideStraightCutGeneratorProvider = DoubleCheck.provider(Pojos_ProvideStraightCutGeneratorFactory.create(pojosParam));
    this.straightCutViewModelProvider = StraightCutViewModel_Factory.create(provideLocalSettingsModelProvider, provideExecutionModelProvider, provideProgramModelProvider, provideMachineModelProvider, provideStraightCutGeneratorProvider);
    this.bindStraightCutViewModelProvider = DoubleCheck.provider((Provider) straightCutViewModelProvider);
    // The health-check wizard view model reaches CrossfireService and ThcService directly, rather
    // than through ThcModel.
    this.thcHealthCheckWizardViewModelProvider = ThcHealthCheckWizardViewModel_Factory.create(provideLocalSettingsModelProvider, bindJoggingServiceProvider, provideCrossfireServiceProvider, provideJogModelProvider, provideThcServiceProvider);
    this.bindThcHealthCheckWizardViewModelProvider = DoubleCheck.provider((Provider) thcHealthCheckWizardViewModelProvider);
    // ThcSettingsModel is derived from ThcModel. ThcSettingsViewModel on the next line takes both.
    this.provideThcSettingsModelProvider = DoubleCheck.provider(Models_ProvideThcSettingsModelFactory.create(modelsParam, provideThcModelProvider));
    this.thcSettingsViewModelProvider = ThcSettingsViewModel_Factory.create(provideThcModelProvider, provideThcSettingsModelProvider);
    this.bindThcSettingsViewModelProvider = DoubleCheck.provider((Provider) thcSettingsViewModelProvider);
    this.thcViewModelProvider = ThcViewModel_Factory.create(provideLocalSettingsModelProvider, provideThcModelProvider, provideMachineStatusModelProvider, provideThcStatusModelProvider, provideExecutionModelProvider, provideProgramModelProvider, provideNotificationCenterProvider);
    this.bindThcViewModelProvider = DoubleCheck.provider((Provider) thcViewModelProvider);
    // Of the three transformation generators, only rotation takes the ToolPathGenerator; scaling
    // and translation need only the Pojos module.
    this.provideRotationGeneratorProvider = DoubleCheck.provider(Pojos_ProvideRotationGeneratorFactory.create(pojosParam, provideToolPathGeneratorProvider));
    this.provideScalingGeneratorProvider = DoubleCheck.provider(Pojos_ProvideScalingGeneratorFactory.create(pojosParam));
    this.provideTranslationGeneratorProvider = DoubleCheck.provider(Pojos_ProvideTranslationGeneratorFactory.create(pojosParam));
    // The transformation service needs ProgramModel and the three generators set on the lines
    // above.
    this.defaultTransformationServiceProvider = DefaultTransformationService_Factory.create(provideProgramModelProvider, provideRotationGeneratorProvider, provideScalingGeneratorProvider, provideTranslationGeneratorProvider);
    this.bindTransformationServiceProvider = DoubleCheck.provider((Provider) defaultTransformationServiceProvider);
    // TransformationViewModel takes the wrapped TransformationService and the shared
    // ThreadManager.
    this.transformationViewModelProvider = TransformationViewModel_Factory.create(provideExecutionModelProvider, provideNotificationCenterProvider, provideProgramModelProvider, bindTransformationServiceProvider, bindThreadManagerProvider);
    this.bindTransformationViewModelProvider = DoubleCheck.provider((Provider) transformationViewModelProvider);
    this.unitsViewModelProvider = UnitsViewModel_Factory.create(provideNotificationCenterProvider, provideLocalSettingsModelProvider);
    this.bindUnitsViewModelProvider = DoubleCheck.provider((Provider) unitsViewModelProvider);
    // ApplicationUpdateModel reads the application settings, remote settings and platform models.
    this.provideApplicationUpdateModelProvider = DoubleCheck.provider(Models_ProvideApplicationUpdateModelFactory.create(modelsParam, provideApplicationSettingsModelProvider, provideRemoteSettingsModelProvider, providePlatformModelProvider));
    this.applicationUpdateViewModelProvider = ApplicationUpdateViewModel_Factory.create(provideApplicationUpdateModelProvider);
    this.bindApplicationUpdateViewModelProvider = DoubleCheck.provider((Provider) applicationUpdateViewModelProvider);
    // MachineBoundsModel is set here, ahead of VisualizerViewModel and the third-pass
    // WarningsModel.
    this.provideMachineBoundsModelProvider = DoubleCheck.provider(Models_ProvideMachineBoundsModelFactory.create(modelsParam, provideMachineModelProvider, provideMachineStatusModelProvider));
    this.visualizerViewModelProvider = VisualizerViewModel_Factory.create(provideExecutionModelProvider, provideMachineModelProvider, provideMachineStatusModelProvider, provideMachineBoundsModelProvider, provideProgramModelProvider, provideLocalSettingsModelProvider, provideApplicationSettingsModelProvider);
    this.bindVisualizerViewModelProvider = DoubleCheck.provider((Provider) visualizerViewModelProvider);
    this.installThcDriverViewModelProvider = InstallThcDriverViewModel_Factory.create(provideApplicationSettingsModelProvider);
    this.bindInstallThcDriverViewModelProvider = DoubleCheck.provider((Provider) installThcDriverViewModelProvider);
  }

  /**
   * The third pass finishes the wiring. It reads models from both earlier passes and adds the
   * statistics, firmware and warnings chains.
   */
  @SuppressWarnings("unchecked")
  private void initialize3(final Application applicationParam, final Models modelsParam,
      final Pojos pojosParam, final ProvidedServices providedServicesParam) {

    // StatisticsModel needs ExecutionModel, MachineStatusModel, ProgramModel and
    // LocalSettingsModel, all set in earlier passes.
    this.provideStatisticsModelProvider = DoubleCheck.provider(Models_ProvideStatisticsModelFactory.create(modelsParam, provideExecutionModelProvider, provideMachineStatusModelProvider, provideProgramModelProvider, provideLocalSettingsModelProvider));
    // StatusViewModel must follow StatisticsModel on the line before.
    this.statusViewModelProvider = StatusViewModel_Factory.create(provideMachineStatusModelProvider, provideMachineModelProvider, provideThcStatusModelProvider, provideStatisticsModelProvider);
    this.bindStatusViewModelProvider = DoubleCheck.provider((Provider) statusViewModelProvider);
    this.statisticsViewModelProvider = StatisticsViewModel_Factory.create(provideStatisticsModelProvider, provideExecutionModelProvider);
    this.bindStatisticsViewModelProvider = DoubleCheck.provider((Provider) statisticsViewModelProvider);
    // ManualTorchFailedViewModel takes no inputs, so it has no plain field. Its view, by contrast,
    // takes NotificationCenter and FxUtils.
    this.bindManualTorchFailedViewModelProvider = DoubleCheck.provider((Provider) ManualTorchFailedViewModel_Factory.create());
    // The firmware update service takes ResourceService and RemoteSettingsModel, then is wrapped
    // on the next line before FirmwareModel reads it.
    this.fireControlFirmwareUpdateServiceProvider = FireControlFirmwareUpdateService_Factory.create(bindResourceServiceProvider, provideRemoteSettingsModelProvider);
    this.bindFirmwareUpdateServiceProvider = DoubleCheck.provider((Provider) fireControlFirmwareUpdateServiceProvider);
    // FirmwareModel combines MachineModel, ThcModel, PlatformModel and the firmware update
    // service.
    this.provideFirmwareModelProvider = DoubleCheck.provider(Models_ProvideFirmwareModelFactory.create(modelsParam, provideMachineModelProvider, provideThcModelProvider, providePlatformModelProvider, bindFirmwareUpdateServiceProvider));
    this.firmwareUpdateViewModelProvider = FirmwareUpdateViewModel_Factory.create(provideMachineModelProvider, provideThcModelProvider, provideFirmwareModelProvider);
    this.bindFirmwareUpdateViewModelProvider = DoubleCheck.provider((Provider) firmwareUpdateViewModelProvider);
    // The performance monitor has no inputs. WarningsModel on the next line needs it.
    this.bindPerformanceMonitorProvider = DoubleCheck.provider((Provider) OshiPerformanceMonitor_Factory.create());
    // WarningsModel takes five providers, including MachineBoundsModel from the second pass.
    this.provideWarningsModelProvider = DoubleCheck.provider(Models_ProvideWarningsModelFactory.create(modelsParam, provideProgramModelProvider, provideMachineBoundsModelProvider, provideMachineStatusModelProvider, provideMachineModelProvider, bindPerformanceMonitorProvider));
    this.warningsViewModelProvider = WarningsViewModel_Factory.create(provideWarningsModelProvider);
    this.bindWarningsViewModelProvider = DoubleCheck.provider((Provider) warningsViewModelProvider);
    // ActionsViewModel needs FirmwareModel from this pass and ApplicationUpdateModel from the
    // second.
    this.actionsViewModelProvider = ActionsViewModel_Factory.create(provideMachineModelProvider, provideThcModelProvider, provideFirmwareModelProvider, provideApplicationUpdateModelProvider, provideApplicationSettingsModelProvider, provideNotificationCenterProvider);
    this.bindActionsViewModelProvider = DoubleCheck.provider((Provider) actionsViewModelProvider);
    this.machineConfigurationViewModelProvider = MachineConfigurationViewModel_Factory.create(provideMachineModelProvider);
    this.bindMachineConfigurationViewModelProvider = DoubleCheck.provider((Provider) machineConfigurationViewModelProvider);
  }

  /**
   * Returns the cached manager, creating it with its no-argument constructor on the first call.
   * gamepadController() goes through this method, so both share one manager.
   */
  @Override
  public GamepadManager gamepadManager() {
    // Only the first call reaches the constructor; later calls skip straight to the return.
    if (gamepadManagerInstance == null) {
      gamepadManagerInstance = new GamepadManager();
    }
    return gamepadManagerInstance;
  }

  /**
   * Builds the controller once from the shared manager and twelve shared providers, then returns
   * the cached object on later calls.
   */
  @Override
  public GamepadActionController gamepadController() {
    // This guard ensures the thirteen constructor arguments are gathered only once per component.
    if (gamepadControllerInstance == null) {
      // Each get() returns the DoubleCheck-held instance, creating it and its dependency chain on
      // first use; fetching MachineModel, for instance, can bring CrossfireService, DeviceFinder
      // and ThreadManager into being. The casts narrow the Provider<Object> results of the bind
      // fields to the constructor's parameter types.
      gamepadControllerInstance = new GamepadActionController(gamepadManager(), (JogPadViewModel) bindJogPadViewModelProvider.get(), (DroViewModel) bindDroViewModelProvider.get(), (JogSpeedViewModel) bindJogSpeedViewModelProvider.get(), (ExecutionModel) provideExecutionModelProvider.get(), (ProgramModel) provideProgramModelProvider.get(), (JogModel) provideJogModelProvider.get(), (NotificationCenter) provideNotificationCenterProvider.get(), (MachineModel) provideMachineModelProvider.get(), (GoToWorkZeroViewModel) bindGoToWorkZeroViewModelProvider.get(), (DryRunViewModel) bindDryRunViewModelProvider.get(), (LocalSettingsModel) provideLocalSettingsModelProvider.get(), (MachineStatusModel) provideMachineStatusModelProvider.get());
    }
    return gamepadControllerInstance;
  }

  /**
   * Returns the view providers keyed by view class. ImmutableMap keeps insertion order, so
   * iterating the map follows the order of the put calls.
   */
  @Override
  public Map<Class<?>, Provider<Object>> views() {
    // A new map is built on each call, but its values are the same DoubleCheck fields, so the
    // instances behind it stay shared across calls. The size hint of 43 matches the 43 entries. It
    // is only a hint, but ImmutableMap.Builder.build() throws IllegalArgumentException if a class
    // is put twice, so each added view needs its own key. Keys are view classes. The raw Provider
    // casts are unchecked, so a wrong pairing is only caught when the value is used.
    return ImmutableMap.<Class<?>, Provider<Object>>builderWithExpectedSize(43).put(AboutView.class, (Provider) bindAboutViewProvider).put(AlarmView.class, (Provider) bindAlarmViewProvider).put(ThcErrorView.class, (Provider) bindThcErrorViewProvider).put(BulletinView.class, (Provider) bindBulletinViewProvider).put(ConnectionTroubleshootingView.class, (Provider) bindConnectionTroubleshootingViewProvider).put(CrashReportView.class, (Provider) bindCrashReportViewProvider).put(DroView.class, (Provider) bindDroViewProvider).put(DryRunView.class, (Provider) bindDryRunViewProvider).put(FirmwarePostCompatibilityView.class, (Provider) bindFirmwarePostCompatibilityViewProvider).put(GcodeView.class, (Provider) bindGcodeViewProvider).put(GoToWorkZeroView.class, (Provider) bindGoToWorkZeroViewProvider).put(GoToMachineZeroView.class, (Provider) bindGoToMachineZeroViewProvider).put(JogModeView.class, (Provider) bindJogModeViewProvider).put(JogPadView.class, (Provider) bindJogPadViewProvider).put(JogSpeedView.class, (Provider) bindJogSpeedViewProvider).put(MachineConnectionView.class, (Provider) bindMachineConnectionViewProvider).put(MainView.class, (Provider) bindMainViewProvider).put(ManualTorchView.class, (Provider) bindManualTorchViewProvider).put(MenuView.class, (Provider) bindMenuViewProvider).put(ModuleConnectionView.class, (Provider) bindModuleConnectionViewProvider).put(FeedRateOverrideView.class, (Provider) bindFeedRateOverrideViewProvider).put(PierceDelayOverrideView.class, (Provider) bindPierceDelayOverrideViewProvider).put(PatterningView.class, (Provider) bindPatterningViewProvider).put(ProgramView.class, (Provider) bindProgramViewProvider).put(RunFromLineView.class, (Provider) bindRunFromLineViewProvider).put(RunFromLoopView.class, (Provider) bindRunFromLoopViewProvider).put(SetOriginView.class, (Provider) bindSetOriginViewProvider).put(StraightCutView.class, (Provider) bindStraightCutViewProvider).put(ThcHealthCheckWizardView.class, (Provider) bindThcHealthCheckWizardViewProvider).put(ThcSettingsView.class, (Provider) bindThcSettingsViewProvider).put(ThcView.class, (Provider) bindThcViewProvider).put(TransformationView.class, (Provider) bindTransformationViewProvider).put(UnitsView.class, (Provider) bindUnitsViewProvider).put(ApplicationUpdateView.class, (Provider) bindApplicationUpdateViewProvider).put(VisualizerView.class, (Provider) bindVisualizerViewProvider).put(InstallThcDriverView.class, (Provider) bindInstallThcDriverViewProvider).put(StatusView.class, (Provider) bindStatusViewProvider).put(StatisticsView.class, (Provider) bindStatisticsViewProvider).put(ManualTorchFailedView.class, (Provider) bindManualTorchFailedViewProvider).put(FirmwareUpdateView.class, (Provider) bindFirmwareUpdateViewProvider).put(WarningsView.class, (Provider) bindWarningsViewProvider).put(ActionsView.class, (Provider) bindActionsViewProvider).put(MachineConfigurationView.class, (Provider) bindMachineConfigurationViewProvider).build();
  }

  /**
   * The counterpart of views() for view models. The keys are view model classes, and the values
   * are the bind fields set across the three passes, not their plain factories.
   */
  @Override
  public Map<Class<?>, Provider<Object>> viewModels() {
    // This works like views(). There are 43 entries, a fresh map on each call, and shared
    // instances behind it. A key put twice makes build() throw. The
    // DroViewModel, JogPadViewModel, JogSpeedViewModel, GoToWorkZeroViewModel and DryRunViewModel
    // returned here are the same objects gamepadController() holds.
    return ImmutableMap.<Class<?>, Provider<Object>>builderWithExpectedSize(43).put(AboutViewModel.class, (Provider) bindAboutViewModelProvider).put(AlarmViewModel.class, (Provider) bindAlarmViewModelProvider).put(ThcErrorViewModel.class, (Provider) bindThcErrorViewModelProvider).put(BulletinViewModel.class, (Provider) bindBulletinViewModelProvider).put(ConnectionTroubleshootingViewModel.class, (Provider) bindConnectionTroubleshootingViewModelProvider).put(CrashReportViewModel.class, (Provider) bindCrashReportViewModelProvider).put(DroViewModel.class, (Provider) bindDroViewModelProvider).put(DryRunViewModel.class, (Provider) bindDryRunViewModelProvider).put(FirmwarePostCompatibilityViewModel.class, (Provider) bindFirmwarePostCompatibilityViewModelProvider).put(GcodeViewModel.class, (Provider) bindGcodeViewModelProvider).put(GoToWorkZeroViewModel.class, (Provider) bindGoToWorkZeroViewModelProvider).put(GoToMachineZeroViewModel.class, (Provider) bindGoToMachineZeroViewModelProvider).put(JogModeViewModel.class, (Provider) bindJogModeViewModelProvider).put(JogPadViewModel.class, (Provider) bindJogPadViewModelProvider).put(JogSpeedViewModel.class, (Provider) bindJogSpeedViewModelProvider).put(MachineConnectionViewModel.class, (Provider) bindMachineConnectionViewModelProvider).put(MainViewModel.class, (Provider) bindMainViewModelProvider).put(ManualTorchViewModel.class, (Provider) bindManualTorchViewModelProvider).put(MenuViewModel.class, (Provider) bindMenuViewModelProvider).put(ModuleConnectionViewModel.class, (Provider) bindModuleConnectionViewModelProvider).put(FeedRateOverrideViewModel.class, (Provider) bindFeedRateOverrideViewModelProvider).put(PierceDelayOverrideViewModel.class, (Provider) bindPierceDelayOverrideViewModelProvider).put(PatterningViewModel.class, (Provider) bindPatterningViewModelProvider).put(ProgramViewModel.class, (Provider) bindProgramViewModelProvider).put(RunFromLineViewModel.class, (Provider) bindRunFromLineViewModelProvider).put(RunFromLoopViewModel.class, (Provider) bindRunFromLoopViewModelProvider).put(SetOriginViewModel.class, (Provider) bindSetOriginViewModelProvider).put(StraightCutViewModel.class, (Provider) bindStraightCutViewModelProvider).put(ThcHealthCheckWizardViewModel.class, (Provider) bindThcHealthCheckWizardViewModelProvider).put(ThcSettingsViewModel.class, (Provider) bindThcSettingsViewModelProvider).put(ThcViewModel.class, (Provider) bindThcViewModelProvider).put(TransformationViewModel.class, (Provider) bindTransformationViewModelProvider).put(UnitsViewModel.class, (Provider) bindUnitsViewModelProvider).put(ApplicationUpdateViewModel.class, (Provider) bindApplicationUpdateViewModelProvider).put(VisualizerViewModel.class, (Provider) bindVisualizerViewModelProvider).put(InstallThcDriverViewModel.class, (Provider) bindInstallThcDriverViewModelProvider).put(StatusViewModel.class, (Provider) bindStatusViewModelProvider).put(StatisticsViewModel.class, (Provider) bindStatisticsViewModelProvider).put(ManualTorchFailedViewModel.class, (Provider) bindManualTorchFailedViewModelProvider).put(FirmwareUpdateViewModel.class, (Provider) bindFirmwareUpdateViewModelProvider).put(WarningsViewModel.class, (Provider) bindWarningsViewModelProvider).put(ActionsViewModel.class, (Provider) bindActionsViewModelProvider).put(MachineConfigurationViewModel.class, (Provider) bindMachineConfigurationViewModelProvider).build();
  }

  /**
   * Collects the modules before the component exists. Only Application is required; the others
   * fall back to new instances in build().
   */
  public static final class Builder {
    /**
     * Required: build() fails if this is still null.
     */
    private Application application;

    /**
     * Optional; it stays null until set by models() or defaulted in build().
     */
    private Models models;

    /**
     * Optional; it stays null until set by pojos() or defaulted in build().
     */
    private Pojos pojos;

    /**
     * Optional; it stays null until set by providedServices() or defaulted in build().
     */
    private ProvidedServices providedServices;

    /**
     * Private, so builders come only from DaggerFireControlComponent.builder().
     */
    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null never reaches
     * build(). Calling this again replaces the earlier value.
     */
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * It rejects null the same way. Passing a Models instance here replaces the default that
     * build() would otherwise create.
     */
    public Builder models(Models models) {
      this.models = Preconditions.checkNotNull(models);
      return this;
    }

    /**
     * It rejects null. The given Pojos instance supplies the generators, NotificationCenter and
     * FxUtils.
     */
    public Builder pojos(Pojos pojos) {
      this.pojos = Preconditions.checkNotNull(pojos);
      return this;
    }

    /**
     * It rejects null. The given instance supplies PopupManager, JsonService, the device services,
     * VirtualInputManager and the ToolPathGenerator.
     */
    public Builder providedServices(ProvidedServices providedServices) {
      this.providedServices = Preconditions.checkNotNull(providedServices);
      return this;
    }

    /**
     * Checks the required module, fills in defaults and constructs the component. Nothing is
     * fetched from any provider here, so no model or view exists yet when this returns.
     */
    public FireControlComponent build() {
      // Throws IllegalStateException when application() was never called. The other modules have
      // defaults, but this one does not.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Defaults are written back into the builder fields. A second build() on the same builder
      // therefore passes the same Models object, yet it still makes a new component with its own
      // DoubleCheck providers and instances.
      if (models == null) {
        this.models = new Models();
      }
      // The same write-back applies here: the default Pojos stays in the builder for any later
      // build().
      if (pojos == null) {
        this.pojos = new Pojos();
      }
      // The same write-back applies to the default ProvidedServices.
      if (providedServices == null) {
        this.providedServices = new ProvidedServices();
      }
      // All four references are non-null here: application passed the check, and each of the
      // others was set or defaulted above.
      return new DaggerFireControlComponent(application, models, pojos, providedServices);
    }
  }
}
