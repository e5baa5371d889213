/*
 * Record holding the application version, a root URL and the remote settings file name.
 */
package com.brivotia.cnc.curecontrol.config.json;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;

public record ApplicationSettings(Version version, String rootUrl, String remoteSettingsFileName)
{
}
