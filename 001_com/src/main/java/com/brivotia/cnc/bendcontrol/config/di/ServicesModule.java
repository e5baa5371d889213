/*
 * Supplies the application's shared services to the component. Every provider except the firmware
 * updater is singleton-scoped, so each of those runs once per component. Several take other
 * provided objects: the JSON service reads the limits and settings resources, and the popup
 * manager and local settings set up the virtual input manager. The application instance bound in
 * the component builder feeds the popup manager and the host services.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.google.gson.TypeAdapter;
import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.config.BendControlDeviceDatabase;
import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.core.services.impl.DefaultJsonService;
import com.brivotia.cnc.bendcontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.bendcontrol.util.GrblOperationNameResolver;
import com.brivotia.cnc.bendcontrol.util.PressMachineOperationNameResolver;
import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.config.json.adapters.VersionTypeAdapter;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.services.impl.DefaultShutdownService;
import com.brivotia.cnc.expcore.device.connection.DeviceFinder;
import com.brivotia.cnc.expcore.device.connection.OshiJSerialCachedDeviceFinder;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.Provides;

import de.saxsys.mvvmfx.utils.notifications.DefaultNotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.lang.reflect.Type;
import java.util.HashMap;

import javafx.application.HostServices;

import javax.inject.Singleton;

@dagger.Module
public class ServicesModule {
    @Provides
    @Singleton
    DeviceFinder provideDeviceFinder() {
        // The finder gets a fresh device database holding the recognised machine and module
        // entries.
        return new OshiJSerialCachedDeviceFinder(new BendControlDeviceDatabase());
    }

    @Provides
    @Singleton
    PopupManager providePopupManager(BendControl bendControl) {
        // Passes a method reference rather than the stage, so the stage is fetched when the popup
        // manager asks for it; the main stage is still null when the component is built in the
        // application's constructor.
        var popupManager = new PopupManager(bendControl::getMainStage, null, 12);
        popupManager.darkenScreen = true;
        return popupManager;
    }

    @Provides
    @Singleton
    ShutdownService provideShutdownService() {
        return new DefaultShutdownService();
    }

    @Provides
    @Singleton
    JsonService provideJsonService() {
        var typeAdapters =
                new HashMap<Type, TypeAdapter<?>>();
        // Version values are handled by this adapter instead of the default mapping.
        typeAdapters.put(Version.class, new VersionTypeAdapter());
        return new DefaultJsonService(typeAdapters);
    }

    @Provides
    @Singleton
    HostServices provideHostServices(BendControl application) {
        // The host services come from the application instance bound in the component builder.
        return application.getHostServices();
    }

    @Provides
    @Singleton
    ErrorCodeResolver provideErrorCodeResolver() {
        return new ErrorCodeResolver();
    }

    @Provides
    @Singleton
    GrblOperationNameResolver provideGbrlOperationNameResolver() {
        return new GrblOperationNameResolver();
    }

    @Provides
    @Singleton
    PressMachineOperationNameResolver providePressMachineOperationNameResolver() {
        return new PressMachineOperationNameResolver();
    }

    @Provides
    @Singleton
    VirtualInputManager provideVirtualInputManager(LocalSettingsModel localSettingsModel, PopupManager popupManager) {
        var virtualInputManager = new VirtualInputManager(popupManager);
        // Bound, so the input mode follows the local setting on every change, and setting the mode
        // directly on the manager would fail while the binding holds.
        virtualInputManager.operatingModeProperty().bind(localSettingsModel.virtualInputModeProperty());
        return virtualInputManager;
    }

    /**
     * Not singleton-scoped: each injection builds a new updater from the remote settings value
     * read at that moment.
     */
    @Provides
    FirmwareUpdaterService provideRemoteFirmwareUpdateService(RemoteSettingsModel remoteSettingsModel) {
        return new FirmwareUpdaterService(remoteSettingsModel.get());
    }

    @Provides
    @Singleton
    NotificationCenter provideNotificationCenter() {
        return new DefaultNotificationCenter();
    }

    @Provides
    @Singleton
    ApplicationLimits provideApplicationLimits(JsonService jsonService) {
        // Read from the classpath resource once per component, as the result is singleton-scoped.
        return jsonService.loadObject(getClass().getResource("/json/limits.json"), ApplicationLimits.class);
    }

    @Provides
    @Singleton
    ApplicationSettings provideApplicationSettings(JsonService jsonService) {
        // Loaded the same way as the limits, from its own classpath resource.
        return jsonService.loadObject(getClass().getResource("/json/application-settings.json"), ApplicationSettings.class);
    }
}
