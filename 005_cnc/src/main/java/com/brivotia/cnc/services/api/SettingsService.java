package com.brivotia.cnc.services.api;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.core.base.application.json.UserSettings;

/**
 * Defines a service responsible for reading and writing properties to files.
 */
public interface SettingsService {

    /**
     * @return {@link ServerSettings} for the local database.
     */
    ServerSettings getLocalServerSettings();

    /**
     * @return {@link ServerSettings} for the remote database.
     */
    ServerSettings getRemoteServerSettings();

    /**
     * @return {@link UserSettings} for the current user profile.
     */
    UserSettings getUserSettings();

    /**
     * Updates current position to the given axes in {@link UserSettings}.
     *
     * @param axes Array of axes that has been updated.
     */
    void updateCurrentPosition(Axis... axes);
}
