package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.BulletinService;
import com.brivotia.cnc.core.services.api.EmailService;
import com.brivotia.cnc.core.services.api.KeepActiveService;
import com.brivotia.cnc.core.services.api.MarkDownService;
import com.brivotia.cnc.core.services.api.PerformanceMonitor;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.UpdateService;
import com.brivotia.cnc.core.services.api.device.DeviceDatabase;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.core.services.api.device.DeviceService;
import com.brivotia.cnc.core.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.core.services.impl.DefaultMarkDownService;
import com.brivotia.cnc.core.services.impl.DefaultResourceService;
import com.brivotia.cnc.core.services.impl.DefaultShutdownService;
import com.brivotia.cnc.core.services.impl.DefaultThreadManager;
import com.brivotia.cnc.core.services.impl.DefaultUpdateService;
import com.brivotia.cnc.core.services.impl.HtmlBulletinService;
import com.brivotia.cnc.core.services.impl.MailtoEmailService;
import com.brivotia.cnc.core.services.impl.MouseMoverKeepActiveService;
import com.brivotia.cnc.core.services.impl.OshiPerformanceMonitor;
import com.brivotia.cnc.core.services.impl.device.DefaultDeviceFinder;
import com.brivotia.cnc.core.services.impl.device.MachineHandler;
import com.brivotia.cnc.machines.firecontrol.config.FireControlDeviceDatabase;
import com.brivotia.cnc.machines.firecontrol.config.FireControlHandlerFactory;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireJoggingService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.CheckService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ExecutionService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.TransformationService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireJoggingServiceImpl;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.firmware.FireControlFirmwareUpdateService;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.DefaultCheckService;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.DefaultExecutionService;
import com.brivotia.cnc.machines.firecontrol.services.impl.program.MappedByteBufferProgramService;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DefaultTransformationService;

import dagger.Binds;

import javax.inject.Singleton;

/**
 * The BoundServices Module binds concrete implementations to their
 * service interfaces within the application.
 */
@dagger.Module
public abstract class BoundServices {

    /**
     * Bind the BulletinService concrete implementation to it's service interface
     *
     * @param implementation the BulletinService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract BulletinService bindBulletinService(HtmlBulletinService implementation);

    /**
     * Bind the CrossfireJoggingService concrete implementation to it's service interface
     *
     * @param implementation the CrossfireJoggingService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract CrossfireJoggingService bindJoggingService(CrossfireJoggingServiceImpl implementation);

    /**
     * Bind the DeviceDatabase concrete implementation to it's service interface
     *
     * @param implementation the DeviceDatabase implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract DeviceDatabase bindDeviceDatabase(FireControlDeviceDatabase implementation);

    /**
     * Bind the DeviceFinder concrete implementation to it's service interface
     *
     * @param implementation the DeviceFinder implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract DeviceFinder bindDeviceFinder(DefaultDeviceFinder implementation);

    /**
     * Bind the DeviceHandlerFactory concrete implementation to it's service interface
     *
     * @param implementation the DeviceHandlerFactory implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract DeviceHandlerFactory bindHandlerFactory(FireControlHandlerFactory implementation);

    /**
     * Bind the DeviceService concrete implementation to it's service interface
     *
     * @param implementation the DeviceService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract DeviceService<? extends MachineHandler> bindDeviceService(CrossfireService implementation);

    /**
     * Bind the EmailService concrete implementation to it's service interface
     *
     * @param implementation the EmailService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract EmailService bindEmailService(MailtoEmailService implementation);

    /**
     * Bind the KeepActiveService concrete implementation to it's service interface
     *
     * @param implementation the KeepActiveService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract KeepActiveService bindKeepActiveService(MouseMoverKeepActiveService implementation);

    /**
     * Bind the ExecutionService concrete implementation to its service interface
     *
     * @param implementation the ExecutionService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract ExecutionService bindExecutionService(DefaultExecutionService implementation);

    /**
     * Bind the ResourceService concrete implementation to it's service interface
     *
     * @param implementation the ResourceService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract ResourceService bindResourceService(DefaultResourceService implementation);

    /**
     * Bind the ThreadManager concrete implementation to it's service interface
     *
     * @param implementation the ThreadManager implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract ThreadManager bindThreadManager(DefaultThreadManager implementation);

    /**
     * Bind the TransformationService concrete implementation to it's service interface
     *
     * @param implementation the TransformationService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract TransformationService bindTransformationService(DefaultTransformationService implementation);

    /**
     * Bind the UpdateService concrete implementation to it's service interface
     *
     * @param implementation the UpdateService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract UpdateService bindUpdateService(DefaultUpdateService implementation);

    /**
     * Bind the ShutdownService concrete implementation to it's service interface
     *
     * @param implementation the ShutdownService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract ShutdownService bindShutdownService(DefaultShutdownService implementation);

    /**
     * Bind the FirmwareUpdateService concrete implementation to it's service interface
     *
     * @param implementation the FirmwareUpdateService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract FirmwareUpdateService bindFirmwareUpdateService(FireControlFirmwareUpdateService implementation);

    /**
     * Bind the MarkdownService concrete implementation to it's service interface
     *
     * @param implementation the MarkdownService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract MarkDownService bindMarkdownService(DefaultMarkDownService implementation);

    /**
     * Bind the ProgramService concrete implementation to it's service interface
     *
     * @param implementation the ProgramService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract ProgramService bindProgramService(MappedByteBufferProgramService implementation);

    /**
     * Bind the CheckService concrete implementation to it's service interface
     *
     * @param implementation the DefaultCheckService implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract CheckService bindCheckService(DefaultCheckService implementation);

    /**
     * Bind the PerformanceMonitor concrete implementation to it's service interface
     *
     * @param implementation the PerformanceMonitor implementation
     * @return the service interface
     */
    @Binds
    @Singleton
    abstract PerformanceMonitor bindPerformanceMonitor(OshiPerformanceMonitor implementation);

}
