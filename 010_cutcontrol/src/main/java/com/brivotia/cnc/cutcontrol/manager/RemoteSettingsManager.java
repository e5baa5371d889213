/*
 * Loads the remote settings JSON once, in the constructor, and serves the user guide URL,
 * installer map and platform map from the stored object. The file is fetched from the configured
 * root URL plus a file name, and a bundled default is used when that load yields null. It also
 * offers a reachability check against the root URL.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;
import com.brivotia.cnc.cutcontrol.model.json.ApplicationInstallerInfo;
import com.brivotia.cnc.cutcontrol.model.json.CncPlatform;
import com.brivotia.cnc.cutcontrol.model.json.RemoteSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RemoteSettingsManager {

    private static final Logger logger = LogManager.getLogger(RemoteSettingsManager.class);

    private final JsonService jsonService;
    private final ApplicationSettingsManager applicationSettingsManager;

    private RemoteSettings remoteSettings;

    @Inject
    public RemoteSettingsManager(
            JsonService jsonService,
            ApplicationSettingsManager applicationSettingsManager) {

        this.jsonService = jsonService;
        this.applicationSettingsManager = applicationSettingsManager;

        initialize();
    }

    private void initialize() {
        // Runs during construction, so creating an instance triggers the load.
        this.remoteSettings = jsonService.loadObject(getRemoteSettingsUrl(), RemoteSettings.class);

        // Fallback happens only when the remote load returns null.
        if (this.remoteSettings == null) {
            remoteSettings = jsonService.loadObject(
                    "/json/default-remote-settings.json", RemoteSettings.class);
        }
    }

    public RemoteSettings get() {
        return remoteSettings;
    }

    public String getUserGuideUrl() {
        return remoteSettings.getUserGuideUrl();
    }

    public Map<Version, ApplicationInstallerInfo> getAppInstaller() {
        return remoteSettings.getAppInstaller();
    }

    /**
     * Root and file name are joined by plain concatenation, with no separator added. A malformed
     * result is logged and rethrown unchecked, which makes the constructor fail.
     */
    private URL getRemoteSettingsUrl() {
        try {
            return new URL(
                    applicationSettingsManager.getRootUrl() + applicationSettingsManager.getRemoteSettingsFileName());
        } catch (MalformedURLException e) {
            logger.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * PlatformManager reads this map using lowercased ids.
     */
    public Map<String, CncPlatform> getPlatforms() {
        return remoteSettings.getPlatforms();
    }

    /**
     * Returns true only if a connection to the settings' root URL opens. Any IOException gives
     * false and is logged, not thrown.
     */
    public boolean internetConnectionAvailable() {
        boolean result = false;
        try {
            final URL url = new URL(applicationSettingsManager.getRootUrl());
            final URLConnection connection = url.openConnection();
            // connect() is the step that may fail, and result becomes true only after it returns.
            // HTTP connections are then disconnected, since only reachability is checked.
            connection.connect();
            result = true;
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        } catch (IOException e) {
            logger.error("Please check your internet connection. Cannot proceed with firmware update.");
        }
        return result;
    }
}
