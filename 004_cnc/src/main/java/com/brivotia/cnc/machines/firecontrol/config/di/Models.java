package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.KeepActiveService;
import com.brivotia.cnc.core.services.api.MarkDownService;
import com.brivotia.cnc.core.services.api.PerformanceMonitor;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.core.services.impl.MailtoEmailService;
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
import com.brivotia.cnc.machines.firecontrol.services.api.program.CheckService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ExecutionService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.AutodeskFusionGenerator;

import dagger.Provides;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Singleton;

/**
 * The Models Module provides Model classes
 * within the application.
 */
@dagger.Module
public class Models {

    /**
     * Provide a singleton ProgramModel
     *
     * @param autodeskFusionGenerator the GCodeGenerator
     * @param machineModel            the MachineModel
     * @param notificationCenter      the NotificationCenter
     * @param programService          the ProgramService
     * @param remoteSettingsModel     the RemoteSettingsModel
     * @param checkService            the CheckService
     * @return the ProgramModel
     */
    @Provides
    @Singleton
    ProgramModel provideProgramModel(
            AutodeskFusionGenerator autodeskFusionGenerator,
            MachineModel machineModel,
            NotificationCenter notificationCenter,
            ProgramService programService,
            RemoteSettingsModel remoteSettingsModel,
            CheckService checkService) {
        // The constructor takes remoteSettingsModel before programService, which is the reverse of
        // the parameter order. Because MachineModel is a dependency, building a ProgramModel also
        // builds the MachineModel and its device services.
        return new ProgramModel(
                autodeskFusionGenerator,
                machineModel,
                notificationCenter,
                remoteSettingsModel,
                programService,
                checkService);
    }

    /**
     * Provide a singleton ExecutionModel
     *
     * @param keepActiveService  the KeepActiveService
     * @param notificationCenter the NotificationCenter
     * @param programModel       the ProgramModel
     * @param executionService   the ExecutionService
     * @return the ExecutionModel
     */
    @Provides
    @Singleton
    ExecutionModel provideExecutionModel(
            KeepActiveService keepActiveService,
            NotificationCenter notificationCenter,
            ProgramModel programModel,
            ExecutionService executionService) {
        // The constructor order is keepActiveService, programModel, notificationCenter,
        // executionService. It needs ProgramModel, so the whole ProgramModel chain is built first.
        return new ExecutionModel(keepActiveService, programModel, notificationCenter, executionService);
    }

    /**
     * Provide a singleton MachineModel
     *
     * @param deviceService   the DeviceService
     * @param deviceFinder    the DeviceFinder
     * @param resourceService the ResourceService
     * @param threadManager   the ThreadManager
     * @param localSettings   the LocalSettingsModel
     * @return the MachineModel
     */
    @Provides
    @Singleton
    MachineModel provideMachineModel(
            CrossfireService deviceService,
            DeviceFinder deviceFinder,
            ResourceService resourceService,
            ThreadManager threadManager,
            LocalSettingsModel localSettings) {
        // This asks for the concrete CrossfireService, not the DeviceService interface. In the
        // constructor, resourceService moves to the last position.
        return new MachineModel(deviceService, deviceFinder, threadManager, localSettings, resourceService);
    }

    /**
     * Provide a singleton MachineStatusModel
     *
     * @param machineModel the MachineModel
     * @return the MachineStatusModel
     */
    @Provides
    @Singleton
    MachineStatusModel provideMachineStatusModel(MachineModel machineModel) {
        // Built on the singleton MachineModel, so this status model and every other consumer
        // observe the same machine.
        return new MachineStatusModel(machineModel);
    }

    /**
     * Provide a singleton FirmwareModel
     *
     * @param machineModel        the MachineModel
     * @param thcModel            the ThcModel
     * @param platformModel       the PlatformModel
     * @param firmwareUpdateService the FirmwareUpdateService
     * @return the FirmwareModel
     */
    @Provides
    @Singleton
    FirmwareModel provideFirmwareModel(
            MachineModel machineModel,
            ThcModel thcModel,
            PlatformModel platformModel,
            FirmwareUpdateService firmwareUpdateService) {
        // In the constructor, firmwareUpdateService comes before platformModel. ThcModel and
        // PlatformModel are both built before this model.
        return new FirmwareModel(machineModel, thcModel, firmwareUpdateService, platformModel);
    }

    /**
     * Provide a singleton ThcModel
     *
     * @param thcService      the ThcService
     * @param deviceFinder    the DeviceFinder
     * @param threadManager   the ThreadManager
     * @param machineService  the CrossfireService
     * @param programModel    the ProgramModel
     * @param machineStatusModel the MachineStatusModel
     * @return the ThcModel
     */
    @Provides
    @Singleton
    ThcModel provideThcModel(ThcService thcService,
        DeviceFinder deviceFinder,
        ThreadManager threadManager,
        CrossfireService machineService,
        ProgramModel programModel,
        MachineStatusModel machineStatusModel) {
        // The constructor order is thcService, deviceFinder, machineService, threadManager,
        // programModel, status model. Requesting ThcModel also builds ProgramModel and MachineModel.
        return new ThcModel(thcService, deviceFinder, machineService, threadManager, programModel, machineStatusModel);
    }

    /**
     * Provide a singleton ThcStatusModel
     *
     * @param thcModel the ThcModel
     * @return the ThcStatusModel
     */
    @Provides
    @Singleton
    ThcStatusModel provideThcStatusModel(ThcModel thcModel) {
        // Wraps the singleton ThcModel. ThcSettingsModel wraps the same instance, so both see one
        // shared state.
        return new ThcStatusModel(thcModel);
    }

    /**
     * Provide a singleton ThcSettingsModel
     *
     * @param thcModel the ThcModel
     * @return the ThcSettingsModel
     */
    @Provides
    @Singleton
    ThcSettingsModel provideThcSettingsModel(ThcModel thcModel) {
        // Uses the same ThcModel instance as ThcStatusModel.
        return new ThcSettingsModel(thcModel);
    }

    /**
     * Provide a singleton StatisticsModel
     *
     * @param executionModel     the ExecutionModel
     * @param machineStatusModel the MachineStatusModel
     * @param programModel       the ProgramModel
     * @param localSettingsModel the LocalSettingsModel
     * @return the StatisticsModel
     */
    @Provides
    @Singleton
    StatisticsModel provideStatisticsModel(ExecutionModel executionModel,
                                           MachineStatusModel machineStatusModel,
                                           ProgramModel programModel,
                                           LocalSettingsModel localSettingsModel) {
        // In the constructor, localSettingsModel comes first, although it is the last parameter.
        return new StatisticsModel(localSettingsModel, executionModel, machineStatusModel, programModel);
    }

    /**
     * Provide a singleton LocalSettings Model
     *
     * @param resourceService    the ResourceService
     * @param jsonService        the JsonService
     * @param applicationSettingsModel the ApplicationSettings
     * @param shutdownService    the ShutdownService
     * @return the LocalSettings Model
     */
    @Provides
    @Singleton
    LocalSettingsModel provideLocalSettingsModel(
            ResourceService resourceService,
            JsonService jsonService,
            ApplicationSettingsModel applicationSettingsModel,
            ShutdownService shutdownService) {
        // Depends on ApplicationSettingsModel, so that model is always built before local
        // settings.
        return new LocalSettingsModel(resourceService, jsonService, applicationSettingsModel, shutdownService);
    }

    /**
     * Provide a singleton ApplicationSettings Model
     *
     * @param jsonService          the JsonService
     * @return the ApplicationSettings Model
     */
    @Provides
    @Singleton
    ApplicationSettingsModel provideApplicationSettingsModel(JsonService jsonService) {
        // Depends only on JsonService. Local settings, remote settings, bulletin, application
        // update and crash report models all receive this one instance.
        return new ApplicationSettingsModel(jsonService);
    }

    /**
     * Provide a singleton RemoteSettings Model
     *
     * @param jsonService      the JsonService
     * @param applicationSettingsModel the ApplicationSettings Model
     * @return the RemoteSettings Model
     */
    @Provides
    @Singleton
    RemoteSettingsModel provideRemoteSettingsModel(
            JsonService jsonService,
            ApplicationSettingsModel applicationSettingsModel) {
        return new RemoteSettingsModel(jsonService, applicationSettingsModel);
    }

    /**
     * Provide a singleton JogModel
     *
     * @return the JogModel
     */
    @Provides
    @Singleton
    JogModel provideJogModel() {
        // JogModel has no dependencies. It is still scoped, so every consumer shares one instance.
        return new JogModel();
    }

    /**
     * Provide a singleton BulletinModel
     *
     * @param applicationSettingsModel the ApplicationSettingsModel
     * @param localSettingsModel       the LocalSettingsModel
     * @param markdownService          the MarkdownService for processing local bulletin
     * @param platformModel            the PlatformModel for the current platform
     * @return the BulletinModel
     */
    @Provides
    @Singleton
    BulletinModel provideBulletinModel(
            ApplicationSettingsModel applicationSettingsModel,
            LocalSettingsModel localSettingsModel,
            MarkDownService markdownService,
            PlatformModel platformModel) {
        // In the constructor, platformModel comes before markdownService, which is the reverse of
        // the parameter order.
        return new BulletinModel(applicationSettingsModel, localSettingsModel, platformModel, markdownService);
    }

    /**
     * Provide a singleton ApplicationUpdateModel
     *
     * @param applicationSettingsModel the ApplicationSetting Model
     * @param remoteSettingsModel      the RemoteSettings Model
     * @param platformModel            the PlatformModel for the current platform
     * @return the ApplicationUpdateModel
     */
    @Provides
    @Singleton
    ApplicationUpdateModel provideApplicationUpdateModel(
            ApplicationSettingsModel applicationSettingsModel,
            RemoteSettingsModel remoteSettingsModel,
            PlatformModel platformModel) {
        // Needs PlatformModel, which in turn builds MachineModel. Requesting this update model
        // therefore also brings up the device services.
        return new ApplicationUpdateModel(applicationSettingsModel, remoteSettingsModel, platformModel);
    }

    /**
     * Provide a singleton PlatformModel
     *
     * @param machineModel      the MachineModel
     * @param remoteSettings    the RemoteSettings Model
     * @return the PlatformModel
     */
    @Provides
    @Singleton
    PlatformModel providePlatformModel(
            MachineModel machineModel,
            RemoteSettingsModel remoteSettings) {
        // Needs MachineModel, so PlatformModel cannot be built without the device layer. Bulletin,
        // update and firmware models inherit this dependency.
        return new PlatformModel(machineModel, remoteSettings);
    }

    /**
     * Provide a singleton CrashReportModel
     *
     * @param applicationSettingsModel the ApplicationSettings Model
     * @param emailService             the EmailService
     * @param notificationCenter       the NotificationCenter
     * @return the CrashReportModel
     */
    @Provides
    @Singleton
    CrashReportModel provideCrashReportModel(
            ApplicationSettingsModel applicationSettingsModel,
            MailtoEmailService emailService,
            NotificationCenter notificationCenter) {
        // This asks for the concrete MailtoEmailService, not the EmailService interface.
        return new CrashReportModel(applicationSettingsModel, emailService, notificationCenter);
    }

    /**
     * Provide a singleton WarningsModel
     *
     * @param programModel   the ProgramModel
     * @param boundsModel    the MachineBoundsModel
     * @param machineStatusModel the MachineStatusModel
     * @param machineModel   the MachineModel
     * @param monitor        the PerformanceMonitor
     * @return the WarningsModel
     */
    @Provides
    @Singleton
    WarningsModel provideWarningsModel(ProgramModel programModel,
                                       MachineBoundsModel boundsModel,
                                       MachineStatusModel machineStatusModel,
                                       MachineModel machineModel,
                                       PerformanceMonitor monitor) {
        // The constructor expects the MachineStatusModel before the MachineModel.
        return new WarningsModel(programModel, boundsModel, machineStatusModel, machineModel, monitor);
    }

    /**
     * Provide a singleton MachineBoundsModel
     *
     * @param machineModel the MachineModel
     * @param statusModel  the MachineStatusModel
     * @return the MachineBoundsModel
     */
    @Provides
    @Singleton
    MachineBoundsModel provideMachineBoundsModel(MachineModel machineModel, MachineStatusModel statusModel) {
        // Wraps the same singleton MachineModel and MachineStatusModel that WarningsModel receives
        // alongside it.
        return new MachineBoundsModel(machineModel, statusModel);
    }

}
