/*
 * Keeps the server and user settings as JSON files at paths taken from RuntimeSettings and reads
 * them with Gson when constructed. Server settings are recopied from the classpath on every start.
 * User settings are copied only when their file is missing, so user edits survive restarts. Remote
 * server settings are fetched from a URL on each call. updateCurrentPosition writes the machine's
 * work position into the user settings and saves them to disk.
 */
package com.brivotia.cnc.services.impl;

import com.google.gson.Gson;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.pojos.RuntimeSettings;
import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.SettingsService;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hildan.fxgson.FxGson;

public class DefaultSettingsService implements SettingsService {

	private static final Logger logger = LogManager.getLogger(DefaultSettingsService.class);

	private final Gson gson = FxGson.coreBuilder().setPrettyPrinting().create();

	private final Path serverSettingsPath;
	private final Path userSettingsPath;
	private final ResourceService resourceService;
	private final String remoteServerSettingsUrl;

	private ServerSettings	serverSettings;
	private UserSettings	userSettings;


	@Inject
	public DefaultSettingsService(final ResourceService resourceService,
								  final RuntimeSettings runtimeSettings)  {
	    this.resourceService = resourceService;
		serverSettingsPath = runtimeSettings.getServerSettingsFullPath();
		userSettingsPath = runtimeSettings.getUserSettingsFullPath();
		remoteServerSettingsUrl = runtimeSettings.getRemoteServerSettingsUrl();

		// Runs during construction, so both getters return loaded values, or empty defaults if
		// reading failed.
		loadLocalServerSettings();
		loadUserSettings();
	}

	@Override
	public UserSettings getUserSettings() {
		return userSettings;
	}

	@Override
	public ServerSettings getLocalServerSettings() {
		return serverSettings;
	}

	@Override
	public ServerSettings getRemoteServerSettings() {
		// Opens the remote URL on every call without caching the result. A malformed URL or a read
		// failure yields ServerSettings.empty().
		return readRemoteServerSettings(getRemoteServerSettingsUrl());
	}

	@Override
	public void updateCurrentPosition(final Axis... axesToZero) {
		double x = MachineStatus.INSTANCE.getWorkPosition().getX();
		double y = MachineStatus.INSTANCE.getWorkPosition().getY();

		for (Axis axis : List.of(axesToZero)) {
			if (axis == Axis.X) {
				x = 0;
			} else if (axis == Axis.Y) {
				y = 0;
			}
		}

		userSettings.positionXProperty().set(x);
		userSettings.positionYProperty().set(y);

		// Rewrites the whole user settings file with the updated position.
		saveUserSettings();

		logger.info(String.format(resourceService.getServiceBundle().getString("Settings.Info.PositionSaved"), x, y));
	}

	private URL getRemoteServerSettingsUrl() {
		URL url = null;

		try {
			url = new URL(remoteServerSettingsUrl);
		} catch (MalformedURLException e) {
			logger.error(e.getMessage());
		}

		return url;
	}

	private void loadLocalServerSettings() {
		// The bundled server settings always replace the local copy before it is read.
		loadSettings(serverSettingsPath);
		serverSettings = readLocalServerSettings();
	}

	private void loadUserSettings() {
		if (Files.notExists(userSettingsPath)) {
			loadSettings(userSettingsPath);
		}
		userSettings = readUserSettings();
	}

	private void loadSettings(final Path settingsPath) {
		createPathInHomeDir(settingsPath);
		copyOriginalSettingsToHomeDir(settingsPath);
	}

	private void createPathInHomeDir(final Path settingsPath) {
		// Creates only the immediate parent directory, because Files.createDirectory does not
		// create missing ancestors. Failures are logged.
		if (Files.notExists(settingsPath.getParent())) {
			try {
				Files.createDirectory(settingsPath.getParent());
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		}
	}

	private void copyOriginalSettingsToHomeDir(final Path settingsPath) {
		// The bundled default has the same file name as the target and is looked up at the
		// classpath root.
		try (InputStream is = getClass().getResourceAsStream("/".concat(settingsPath.getFileName().toString()))) {
			Files.copy(is, settingsPath, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	private void saveUserSettings() {
		File file = userSettingsPath.toFile();
		try (FileWriter fileWriter = new FileWriter(file)) {
			gson.toJson(getUserSettings(), fileWriter);
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	private UserSettings readUserSettings() {
		// If the file cannot be read, the empty settings object is returned instead.
		UserSettings settings = UserSettings.empty();

		try (FileReader reader = new FileReader(userSettingsPath.toFile())) {
			settings = gson.fromJson(reader, UserSettings.class);
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return settings;
	}

	private ServerSettings readLocalServerSettings() {
		ServerSettings localSettings = ServerSettings.empty();

		try (FileReader reader = new FileReader(serverSettingsPath.toFile())) {
			localSettings = gson.fromJson(reader, ServerSettings.class);
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return localSettings;
	}

	private ServerSettings readRemoteServerSettings(final URL url) {
		ServerSettings remoteSettings = ServerSettings.empty();
		if (url == null) {
			return remoteSettings;
		}

		try (final Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			remoteSettings = gson.fromJson(reader, ServerSettings.class);
		} catch (IOException e) {
			logger.error(e);
		}
		return remoteSettings;
	}
}
