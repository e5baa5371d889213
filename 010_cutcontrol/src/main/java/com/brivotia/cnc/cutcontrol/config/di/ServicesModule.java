/*
 * Builds the application-wide services for Dagger. Each @Provides method constructs one service,
 * and @Singleton makes the component keep the first instance for every later request. Several
 * methods take parameters that the component must supply first: the CutControl application, the
 * settings managers and the PopupManager. VirtualInputManager depends on the PopupManager bound in
 * this same module.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.google.gson.TypeAdapter;
import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.config.json.adapters.VersionTypeAdapter;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.services.impl.DefaultJsonService;
import com.brivotia.cnc.core.services.impl.DefaultShutdownService;
import com.brivotia.cnc.cutcontrol.CutControl;
import com.brivotia.cnc.cutcontrol.config.CutControlDeviceDatabase;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.service.CutControlFirmwareUpdateService;
import com.brivotia.cnc.cutcontrol.util.OperationNameResolver;
import com.brivotia.cnc.expcore.device.connection.DeviceFinder;
import com.brivotia.cnc.expcore.device.connection.OshiJSerialCachedDeviceFinder;
import com.brivotia.cnc.expcore.services.api.firmware.FirmwareUpdateService;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.Provides;

import de.saxsys.mvvmfx.utils.notifications.DefaultNotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javafx.application.HostServices;

import javax.inject.Singleton;

/**
 * Module containing services that don't have a {@link javafx.scene.Scene} as a dependency. Therefore they only have
 * a scope of application.
 */
@dagger.Module
public class ServicesModule {

    @Provides
    @Singleton
    DeviceFinder provideDeviceFinder() {
        // The CutControlDeviceDatabase is created here and handed only to this finder, so no other
        // binding shares that database instance.
        return new OshiJSerialCachedDeviceFinder(new CutControlDeviceDatabase());
    }

    @Provides @Singleton
    PopupManager providePopupManager(CutControl cutControl) {
        // A method reference is passed instead of the stage, so getMainStage is not called here
        // but each time PopupManager invokes the supplier.
        return new PopupManager(cutControl::getMainStage, null, 12);
    }

    @Provides @Singleton
    ShutdownService provideShutdownService() {
        return new DefaultShutdownService();
    }

    @Provides
    @Singleton
    JsonService provideJsonService() {
        // Adapters are keyed by the exact Type they handle. Only Version is registered, so any
        // further type that needs custom JSON handling must be added to this map.
        final Map<Type, TypeAdapter<?>> typeAdapters = new HashMap<>();
        typeAdapters.put(Version.class, new VersionTypeAdapter());
        return new DefaultJsonService(typeAdapters);
    }

    @Provides
    @Singleton
    HostServices provideHostServices(CutControl application) {
        // HostServices is read from the running JavaFX Application object, so this binding needs
        // the CutControl instance itself to be available in the component.
        return application.getHostServices();
    }

    @Provides
    @Singleton
    ErrorCodeResolver provideErrorCodeResolver() {
        return new ErrorCodeResolver();
    }

    @Provides
    @Singleton
    OperationNameResolver provideOperationNameResolver() {
        return new OperationNameResolver();
    }

    @Provides
    @Singleton
    VirtualInputManager provideVirtualInputManager(LocalSettingsManager settingsManager, PopupManager popupManager) {
        final var vim = new VirtualInputManager(popupManager);

        // The binding is one-way, so the manager's mode follows the local setting. While it is
        // bound, setting operatingModeProperty directly throws, so mode changes must go through
        // LocalSettingsManager.
        vim.operatingModeProperty().bind(settingsManager.virtualInputModeProperty());

        return vim;
    }

    @Provides
    @Singleton
    FirmwareUpdateService provideFirmwareUpdateService(RemoteSettingsManager settingsManager) {
        // get() is read once, when the singleton is first built, so the service keeps that object
        // for as long as it lives.
        return new CutControlFirmwareUpdateService(settingsManager.get());
    }

    @Provides
    @Singleton
    NotificationCenter provideNotificationCenter() {
        return new DefaultNotificationCenter();
    }
}
