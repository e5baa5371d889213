/*
 * Keeps three settings objects in memory, all read during construction. Local server settings come
 * from a bundled resource named by RuntimeSettings. Remote server settings come from a URL in
 * RuntimeSettings and fall back to the local object. User settings come from a JSON file at a
 * RuntimeSettings path. The user file is seeded from a bundled copy when it is missing or
 * unreadable. It is written back on each position save, on an explicit save and when the shutdown
 * event fires.
 */
package com.brivotia.cnc.core.services.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivotia.cnc.core.base.application.RuntimeSettings;
import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.SettingsService;
import com.brivotia.cnc.core.services.api.ShutdownService;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hildan.fxgson.FxGson;

public class DefaultSettingsService implements SettingsService {

    private static final Logger logger = LogManager.getLogger(DefaultSettingsService.class);

    /**
     * Gson instantiates these concrete classes, which lets callers supply subclasses of the
     * settings types.
     */
    private final Class<? extends ServerSettings> serverSettingsClass;
    private final Class<? extends UserSettings> userSettingsClass;

    /**
     * The FxGson core builder lets JavaFX property types inside the settings classes serialize as
     * their plain values.
     */
    private final Gson gson = FxGson.coreBuilder().setPrettyPrinting().create();
    private final Path userSettingsPath;

    private final ResourceService resourceService;
    private final RuntimeSettings runtimeSettings;

    private ServerSettings localServerSettings;
    /**
     * After any read this holds the remote object or falls back to localServerSettings. It is null
     * only if the local read also failed.
     */
    private ServerSettings remoteServerSettings;
    /**
     * Null only when both the first read and the read after reseeding fail.
     */
    private UserSettings userSettings;

    public DefaultSettingsService(Class<? extends ServerSettings> serverSettingsClass,
                                  Class<? extends UserSettings> userSettingsClass,
                                  ResourceService resourceService,
                                  RuntimeSettings runtimeSettings,
                                  ShutdownService shutdownService) {

        this.resourceService = resourceService;
        this.runtimeSettings = runtimeSettings;
        this.serverSettingsClass = serverSettingsClass;
        this.userSettingsClass = userSettingsClass;
        userSettingsPath = runtimeSettings.getUserSettingsFullPath();

        // Must run before the remote read, because readRemoteServerSettings falls back to the
        // local object.
        readLocalServerSettings();
        readRemoteServerSettings(getRemoteServerSettingsUrl());
        loadUserSettings();

        // Saves the current user settings whenever the shutdown event publishes. The event carries
        // no data.
        shutdownService.onShutdown().subscribe(ignored -> saveUserSettings());
    }

    @Override
    public UserSettings getUserSettings() {

        return userSettings;
    }

    @Override
    public ServerSettings getLocalServerSettings() {

        return localServerSettings;
    }

    @Override
    public ServerSettings getRemoteServerSettings() {

        return remoteServerSettings;
    }

    @Override
    public ServerSettings getRemoteServerSettings(boolean refresh) {

        // Without refresh, this returns the object read at construction or by the last refresh.
        if (refresh) {

            // A failed refresh keeps the previous remote object, because the fallback only applies
            // when the field is null. An empty response sets null, which then falls back to local.
            readRemoteServerSettings(getRemoteServerSettingsUrl());
        }

        return remoteServerSettings;
    }

    @Override
    public void saveUserSettings() {

        File file = userSettingsPath.toFile();

        // Rewrites the whole file. A null userSettings is written as the JSON literal null, which
        // the next load reads back as null and so replaces with the bundled copy.
        try (FileWriter fileWriter = new FileWriter(file)) {

            gson.toJson(getUserSettings(), fileWriter);

        } catch (IOException exception) {

            logger.error(exception.getMessage());
        }

    }

    @Override
    public void savePositionToUserSettings(UnitPosition unitPosition) {

        // Converts first, so the stored X and Y are in the user's selected unit rather than in the
        // unit of the incoming position.
        unitPosition = unitPosition.toUnit(userSettings.getSelectedUnit());
        userSettings.positionXProperty().set(unitPosition.getX());
        userSettings.positionYProperty().set(unitPosition.getY());
        saveUserSettings();

        // The bundle pattern receives X then Y. A missing key gives an empty pattern, so the log
        // line is empty and the extra arguments are ignored.
        logger.info(
                String.format(
                        resourceService.getServiceBundleString("Settings.Info.PositionSaved"),
                        unitPosition.getX(),
                        unitPosition.getY()
                )
        );
    }

    @Override
    public void savePositionToUserSettings(Axis axis, double value) {

        // Both default to 0.0, so an axis other than X or Y changes nothing stored, yet the file
        // is saved and 0, 0 is logged. For axis X with value 12.5 and a stored Y of 40, X becomes
        // 12.5 and the log shows 12.5 and 40.
        double xvalue = 0.00;
        double yvalue = 0.00;
        if (axis == Axis.X) {
            xvalue = value;
            yvalue = userSettings.positionYProperty().get();
            userSettings.positionXProperty().set(value);
        }
        if (axis == Axis.Y) {
            xvalue = userSettings.positionXProperty().get();
            yvalue = value;
            userSettings.positionYProperty().set(value);
        }
        saveUserSettings();

        logger.info(
                String.format(
                        resourceService.getServiceBundleString("Settings.Info.PositionSaved"),
                        xvalue,
                        yvalue
                )
        );
    }

    /**
     * Returns null after logging a malformed URL, which readRemoteServerSettings treats as
     * unavailable.
     */
    private URL getRemoteServerSettingsUrl() {

        URL url = null;

        try {

            url = new URL(runtimeSettings.getRemoteServerSettingsUrl());

        } catch (MalformedURLException exception) {

            logger.error(exception.getMessage());
        }

        return url;
    }

    private void loadUserSettings() {

        // On first run this creates the parent directory and copies the bundled default into place
        // before reading.
        if (Files.notExists(userSettingsPath)) {

            createPathInHomeDir(userSettingsPath);
            copyOriginalSettingsToHomeDir(userSettingsPath);
        }

        readUserSettings();

        // A file that is present but empty or unparsable leaves userSettings null. The bundled
        // copy then overwrites it and is read again.
        if (userSettings == null) {

            copyOriginalSettingsToHomeDir(userSettingsPath);
            readUserSettings();
        }

    }

    private void createPathInHomeDir(Path settingsPath) {

        // Files.createDirectory creates only one level, so a missing grandparent makes it fail
        // with a logged IOException.
        if (Files.notExists(settingsPath.getParent())) {

            try {

                Files.createDirectory(settingsPath.getParent());
            } catch (IOException exception) {

                logger.error(exception.getMessage());
            }
        }
    }

    private void copyOriginalSettingsToHomeDir(Path settingsPath) {

        // The resource is looked up at the classpath root under the user file's name, so a path
        // ending in settings.json reads /settings.json. A missing resource gives a null stream,
        // and the resulting NullPointerException from Files.copy is not caught.
        try (InputStream inputStream = getClass().getResourceAsStream("/".concat(settingsPath.getFileName().toString()))) {

            // REPLACE_EXISTING lets reseeding overwrite an existing file that could not be parsed.
            Files.copy(
                    inputStream,
                    settingsPath,
                    StandardCopyOption.REPLACE_EXISTING
            );

        } catch (IOException exception) {

            logger.error(exception.getMessage());
        }

    }

    private void readUserSettings() {

        // On a read or parse failure userSettings keeps its previous value, which is null during
        // construction, so loadUserSettings checks for null afterwards.
        try (FileReader fileReader = new FileReader(userSettingsPath.toFile())) {

            userSettings = gson.fromJson(fileReader, userSettingsClass);

        } catch (IOException | JsonSyntaxException exception) {

            logger.error(exception.getMessage());
        }
    }

    private void readLocalServerSettings() {

        // Only IOException is caught, so malformed JSON or a missing resource here propagates out
        // of the constructor.
        try (
                Reader reader = new InputStreamReader(
                        getClass().getResourceAsStream("/".concat(runtimeSettings.getServerSettingsFilename()))
                )
        ) {
            localServerSettings = gson.fromJson(reader, serverSettingsClass);

        } catch (IOException exception) {

            logger.error(exception.getMessage());
        }
    }

    private void readRemoteServerSettings(URL url) {

        // A null URL skips the download and goes straight to the fallback.
        if (url != null) {

            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {

                remoteServerSettings = gson.fromJson(reader, serverSettingsClass);

            } catch (IOException | JsonSyntaxException exception) {

                logger.error(exception);
            }
        }

        // Also covers a null result from parsing an empty response.
        if (remoteServerSettings == null) {

            remoteServerSettings = localServerSettings;
        }
    }
}
