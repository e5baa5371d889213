/*
 * Mutable holder for the application version, root URL and remote settings file name. Lombok @Data
 * generates getters, setters, equals, hashCode and toString for all three fields.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;

import lombok.Data;

@Data
public class ApplicationSettings {
    private Version version;
    private String rootUrl;
    private String remoteSettingsFileName;

    public ApplicationSettings(Version version, String rootUrl, String remoteSettingsFileName) {
        this.version = version;
        this.rootUrl = rootUrl;
        this.remoteSettingsFileName = remoteSettingsFileName;
    }
}
