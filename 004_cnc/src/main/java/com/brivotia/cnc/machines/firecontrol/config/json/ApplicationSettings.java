/*
 * Mutable holder for application-wide settings: a Version plus ten strings naming a root URL, a
 * root folder, three settings file names, a crash-report address, a generated program name,
 * bulletin parent and extension, and a driver URL. Values arrive through the all-fields
 * constructor and can later be replaced through the Lombok setters, while the getters hand them
 * back unchanged.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok equality and hash code cover every field, and the setters can change those fields, so an
 * instance mutated after being put into a hash-based set or map may no longer be found there.
 */
@ToString
@EqualsAndHashCode
public class ApplicationSettings {
    @Setter private Version version;
    @Setter private String rootUrl;
    @Setter private String rootFolderName;
    @Setter private String localSettingsFileName;
    @Setter private String remoteSettingsFileName;
    @Setter private String userSettingsFileName;
    @Setter private String crashReportsEmail;
    @Setter private String generatedProgramName;
    @Setter private String bulletinParent;
    @Setter private String bulletinExtension;
    @Setter private String thcDriverUrl;



    /**
     * Eleven positional parameters, ten of them String, so swapping two string arguments at a call
     * site still compiles and silently mixes up settings; callers must follow this exact order. No
     * argument is checked, so a null passed in stays null until a getter returns it.
     */
    public ApplicationSettings(Version version, String rootUrl, String rootFolderName, String localSettingsFileName, String remoteSettingsFileName,
        String userSettingsFileName, String crashReportsEmail, String generatedProgramName, String bulletinParent, String bulletinExtension,
        String thcDriverUrl) {

        this.version = version;
        this.rootUrl = rootUrl;
        this.rootFolderName = rootFolderName;
        this.localSettingsFileName = localSettingsFileName;
        this.remoteSettingsFileName = remoteSettingsFileName;
        this.userSettingsFileName = userSettingsFileName;
        this.crashReportsEmail = crashReportsEmail;
        this.generatedProgramName = generatedProgramName;
        this.bulletinParent = bulletinParent;
        this.bulletinExtension = bulletinExtension;
        this.thcDriverUrl = thcDriverUrl;
    }



    public Version getVersion() {
        return version;
    }



    public String getRootUrl() {
        return rootUrl;
    }



    public String getRootFolderName() {
        return rootFolderName;
    }



    public String getLocalSettingsFileName() {
        return localSettingsFileName;
    }



    public String getRemoteSettingsFileName() {
        return remoteSettingsFileName;
    }



    public String getUserSettingsFileName() {
        return userSettingsFileName;
    }



    public String getCrashReportsEmail() {
        return crashReportsEmail;
    }



    public String getGeneratedProgramName() {
        return generatedProgramName;
    }



    public String getBulletinParent() {
        return bulletinParent;
    }



    public String getBulletinExtension() {
        return bulletinExtension;
    }



    public String getThcDriverUrl() {
        return thcDriverUrl;
    }
}
