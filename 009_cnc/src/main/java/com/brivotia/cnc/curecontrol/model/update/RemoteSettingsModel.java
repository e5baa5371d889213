/*
 * Loads the remote settings JSON once at construction. The URL is rootUrl followed by
 * remoteSettingsFileName, and a default resource path is used when that load returns null. Every
 * accessor reads the same stored object, and nothing reloads it. internetConnectionAvailable is a
 * separate probe that only tries to connect to rootUrl.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.config.json.ApplicationJarInfo;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.curecontrol.config.json.RemoteSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class RemoteSettingsModel {
    private static final Logger logger = LogManager.getLogger(RemoteSettingsModel.class);

    private final JsonService jsonService;
    private final ApplicationSettings applicationSettings;

    /**
     * Assigned only in initialize. If the default load also returns null, every accessor throws
     * NullPointerException.
     */
    private RemoteSettings remoteSettings;

    @Inject
    public RemoteSettingsModel(JsonService jsonService, ApplicationSettings applicationSettings) {
        this.jsonService = jsonService;
        this.applicationSettings = applicationSettings;

        initialize();
    }

    private void initialize() {
        // Loading runs inside the constructor, so a slow network delays whoever first asks for
        // this singleton.
        remoteSettings = jsonService.loadObject(getRemoteSettingsUrl(), RemoteSettings.class);

        if (remoteSettings == null) {
            remoteSettings = jsonService.loadObject("/json/default-remote-settings.json", RemoteSettings.class);
        }
    }

    public RemoteSettings get() {
        return remoteSettings;
    }

    public String getUserGuideUrl() {
        return remoteSettings.getUserGuideUrl();
    }

    /**
     * The returned map is keyed by Version, and ApplicationUpdateModel looks up the latest version
     * in it.
     */
    public Map<Version, ApplicationJarInfo> getAppJarUrl() {
        return remoteSettings.getAppJar();
    }

    private URL getRemoteSettingsUrl() {
        try {
            // The two settings are joined by plain string concatenation; no separator is added
            // between them.
            URL url = new URL(applicationSettings.rootUrl() + applicationSettings.remoteSettingsFileName());
            logger.info("Setting remote settings url: {}", url);
            return url;
        } catch (MalformedURLException e) {
            logger.error(e);
            // A malformed URL is rethrown unchecked, so construction of the model fails.
            throw new RuntimeException(e);
        }
    }

    public Map<String, BrivotiaDevicePlatform> getPlatforms() {
        return remoteSettings.getPlatforms();
    }

    /**
     * Returns true when connect() succeeds within the 2000 ms connect timeout. No request body or
     * status code is read. An IOException gives false, and other runtime exceptions propagate.
     */
    public boolean internetConnectionAvailable() {
        boolean result = false;

        try {
            URL url = new URL(applicationSettings.rootUrl());
            URLConnection connection = url.openConnection();

            connection.setConnectTimeout(2000);
            connection.connect();

            // Only HTTP connections have disconnect, so other connection types are left as they
            // are.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }

            result = true;
        } catch (IOException e) {
            logger.error("Please check your internet connection. Cannot proceed with firmware update.");
        }

        return result;
    }
}
