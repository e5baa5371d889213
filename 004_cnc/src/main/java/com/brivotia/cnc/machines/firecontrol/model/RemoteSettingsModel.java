/*
 * Loads the remote settings object once, at construction, from a URL made of the application's
 * root URL plus the settings file name. If that load returns null, the bundled default settings
 * resource is loaded instead. All accessors then read from the stored object and never fetch
 * again.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.machines.firecontrol.config.json.ApplicationInstallerInfo;
import com.brivotia.cnc.machines.firecontrol.config.json.CncPlatform;
import com.brivotia.cnc.machines.firecontrol.config.json.FirmwarePostprocessorCompatibility;
import com.brivotia.cnc.machines.firecontrol.config.json.RemoteSettings;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RemoteSettingsModel {
    private static final Logger logger = LogManager.getLogger(RemoteSettingsModel.class);

    private final JsonService jsonService;
    private final ApplicationSettingsModel applicationSettingsModel;

    /**
     * Replaced only during initialize; it stays null if both the remote and the default load
     * return null.
     */
    private RemoteSettings remoteSettings;

    @Inject
    public RemoteSettingsModel(JsonService jsonService, ApplicationSettingsModel applicationSettingsModel) {
        this.jsonService = jsonService;
        this.applicationSettingsModel = applicationSettingsModel;

        initialize();
    }

    private void initialize() {
        // Called from the constructor, so building this model blocks until the remote load
        // completes or fails.
        remoteSettings = jsonService.loadObject(getRemoteSettingsUrl(), RemoteSettings.class);

        // The fallback applies only to a null result; an exception from the URL step or from
        // loadObject is not caught here.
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

    public Map<String, CncPlatform> getPlatforms() {
        return remoteSettings.getPlatforms();
    }

    public Map<Version, ApplicationInstallerInfo> getAppInstaller() {
        return remoteSettings.getAppInstaller();
    }

    /**
     * The map is keyed by the version as a double, so the argument is boxed and must match a key
     * exactly; a version with no entry yields null, which ProgramModel treats as having no
     * compatibility check.
     */
    public FirmwarePostprocessorCompatibility getPostProcessorCompatibility(double versionNumber) {
        return remoteSettings.getFirmwarePostprocessorVersions().get(versionNumber);
    }

    private URL getRemoteSettingsUrl() {
        try {
            // The two parts are joined with no separator, so the root URL must end with a slash or
            // the file name must start with one.
            return new URL(applicationSettingsModel.getRootUrl() + applicationSettingsModel.getRemoteSettingsFileName());
        } catch (MalformedURLException e) {
            logger.error(e);
            // Rethrown unchecked, so a malformed root URL makes the constructor fail instead of
            // falling back to the default settings.
            throw new RuntimeException(e);
        }
    }
}
