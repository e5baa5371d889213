/*
 * Supplies shared services to the Dagger graph. Most are @Singleton, so one instance is shared per
 * component. FirmwareUpdaterService is unscoped and is rebuilt on each injection. Providers depend
 * on one another: PopupManager feeds VirtualInputManager, JsonService parses the limits and
 * settings JSON from the classpath, and the CureControl application object supplies the main stage
 * and host services.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.google.gson.TypeAdapter;
import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.config.json.adapters.VersionTypeAdapter;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.services.impl.DefaultShutdownService;
import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.config.CureControlDeviceDatabase;
import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.curecontrol.service.impl.CurecontrolJsonService;
import com.brivotia.cnc.curecontrol.service.impl.firmware.FirmwareUpdaterService;
import com.brivotia.cnc.expcore.device.connection.DeviceFinder;
import com.brivotia.cnc.expcore.device.connection.OshiJSerialCachedDeviceFinder;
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
 * Services for access across the MVC framework
 */
@dagger.Module
public class ServicesModule
{
	@Provides
	@Singleton
	DeviceFinder provideDeviceFinder()
	{
		// Built once because of @Singleton, so every consumer shares the same finder and whatever
		// it caches.
		return new OshiJSerialCachedDeviceFinder(new CureControlDeviceDatabase());
	}

	@Provides
	@Singleton
	PopupManager providePopupManager(CureControl cureControl)
	{
		// Passing cureControl::getMainStage means getMainStage runs only when PopupManager invokes
		// the reference, not while this provider runs.
		PopupManager pm = new PopupManager(cureControl::getMainStage, null, 12d);
		pm.darkenScreen = true;
		return pm;
	}

	@Provides
	@Singleton
	ShutdownService provideShutdownService()
	{
		return new DefaultShutdownService();
	}

	@Provides
	@Singleton
	JsonService provideJsonService()
	{
		// The map sends Version values through VersionTypeAdapter when the JSON service reads or
		// writes them. Other types use the service's default handling.
		Map<Type, TypeAdapter<?>> typeAdapters = new HashMap<>();
		typeAdapters.put(Version.class, new VersionTypeAdapter());

		return new CurecontrolJsonService(typeAdapters);
	}

	@Provides
	@Singleton
	HostServices provideHostServices(CureControl application)
	{
		// This delegates to the CureControl instance, so the HostServices returned are that
		// application's own.
		return application.getHostServices();
	}

	@Provides
	@Singleton
	ErrorCodeResolver provideErrorCodeResolver()
	{
		return new ErrorCodeResolver();
	}

	@Provides
	@Singleton
	VirtualInputManager provideVirtualInputManager(LocalSettingsModel localSettings, PopupManager popupManager)
	{
		VirtualInputManager vim = new VirtualInputManager(popupManager);
		// After bind, the manager's mode follows the local setting automatically. Because it is a
		// JavaFX binding, calling set on operatingModeProperty directly would throw until the
		// property is unbound.
		vim.operatingModeProperty().bind(localSettings.virtualInputModeProperty());
		return vim;
	}

	@Provides
	FirmwareUpdaterService provideRemoteFirmwareUpdateService(RemoteSettingsModel remoteSettingsModel)
	{
		// Having no scope, this reads remoteSettingsModel.get() at each injection. A new service
		// sees the current remote settings, while an already-created one keeps the value it was
		// given.
		return new FirmwareUpdaterService(remoteSettingsModel.get());
	}

	@Provides
	@Singleton
	NotificationCenter provideNotificationCenter()
	{
		return new DefaultNotificationCenter();
	}

	@Provides
	@Singleton
	ApplicationLimits provideApplicationLimits(JsonService jsonService)
	{
		// The leading slash resolves the path from the classpath root. Thanks to @Singleton, the
		// file is parsed once and the same ApplicationLimits object is shared.
		return jsonService.loadObject(getClass().getResource("/json/limits.json"), ApplicationLimits.class);
	}

	@Provides
	@Singleton
	ApplicationSettings provideApplicationSettings(JsonService jsonService)
	{
		// As with the limits, the settings JSON is read once per component, so edits to the
		// resource need a new component to take effect.
		return jsonService.loadObject(getClass().getResource("/json/application-settings.json"), ApplicationSettings.class);
	}
}
