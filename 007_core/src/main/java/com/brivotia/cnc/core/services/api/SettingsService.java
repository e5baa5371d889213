/*
 * Provides user settings along with local and remote server settings, and one overload can refresh
 * the remote copy before returning it. User settings can be saved directly, or after storing a
 * position given as a UnitPosition or as a single axis value.
 */
package com.brivotia.cnc.core.services.api;

import com.brivotia.cnc.core.base.application.json.ServerSettings;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.UnitPosition;

public interface SettingsService {

    UserSettings getUserSettings();

    ServerSettings getLocalServerSettings();

    ServerSettings getRemoteServerSettings();

    ServerSettings getRemoteServerSettings(boolean refresh);

    void saveUserSettings();

    void savePositionToUserSettings(UnitPosition unitPosition);

    void savePositionToUserSettings(Axis axis, double value);

}
