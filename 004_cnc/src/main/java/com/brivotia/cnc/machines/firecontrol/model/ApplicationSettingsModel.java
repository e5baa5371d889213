/*
 * Reads the application's bundled settings JSON once, at construction, and exposes each entry both
 * as a read-only JavaFX property and through a plain getter. The JsonService call fills an
 * ApplicationSettings object, which a ModelWrapper holds. Each property method asks the wrapper
 * for a field keyed by a name, with a getter and a setter on ApplicationSettings, and each plain
 * getter reads that property's value. getRootFolder combines the configured folder name with the
 * user's home directory. Nothing here loads the file again, so the values stay as they were read
 * at construction.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.machines.firecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.StringGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.StringSetter;

import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;

/**
 * Provides access to application level settings.  This
 * data is fairly static and does not change.
 * It is read from a bundled json file.
 */
public class ApplicationSettingsModel
{
    /**
     * Holds the loaded settings object; the properties handed out below read their values from the
     * object passed to set() in initialize.
     */
    private final ModelWrapper<ApplicationSettings> settings = new ModelWrapper<>();
    private final JsonService jsonService;

    public ApplicationSettingsModel(JsonService jsonService)
    {
        this.jsonService = jsonService;
        // Loading runs inside the constructor, so the getters below have data as soon as the
        // object exists.
        initialize();
    }

    private void initialize()
    {
        final ApplicationSettings settings = jsonService.loadObject("/json/application-settings.json", ApplicationSettings.class);
        this.settings.set(settings);
    }

    public Path getRootFolder()
    {
        // Resolves against the user.home system property. For example, a home of /home/user and a
        // folder name of firecontrol give /home/user/firecontrol. The result relies on
        // rootFolderName being present in the JSON.
        return Paths.get(System.getProperty("user.home"), getRootFolderName());
    }

    public Version getVersion()
    {
        // Each plain getter reads through its property method rather than the settings object
        // directly, so it returns the same value that bound listeners see.
        return versionProperty().getValue();
    }

    /**
     * Every property method has this shape: a field name, a getter that reads the value out of
     * ApplicationSettings, and a setter the wrapper can use to write it back. The return type is
     * read-only, so callers can observe the value but cannot change it through this model.
     */
    public ReadOnlyObjectProperty<Version> versionProperty()
    {
        return settings.field("version", (ObjectGetter<ApplicationSettings, Version>) ApplicationSettings::getVersion,
                (ObjectSetter<ApplicationSettings, Version>) ApplicationSettings::setVersion);
    }

    /**
     * BulletinModel uses this value as the first part of every bulletin URL, joined with no
     * separator added.
     */
    public String getRootUrl()
    {
        return rootUrlProperty().getValue();
    }

    public ReadOnlyStringProperty rootUrlProperty()
    {
        return settings.field("rootUrl", (StringGetter<ApplicationSettings>) ApplicationSettings::getRootUrl,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setRootUrl);
    }

    public String getRootFolderName()
    {
        return rootFolderNameProperty().getValue();
    }

    public ReadOnlyStringProperty rootFolderNameProperty()
    {
        return settings.field("rootFolderName", (StringGetter<ApplicationSettings>) ApplicationSettings::getRootFolderName,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setRootFolderName);
    }

    public String getLocalSettingsFileName()
    {
        return localSettingsFileNameProperty().getValue();
    }

    public ReadOnlyStringProperty localSettingsFileNameProperty()
    {
        return settings.field("localSettingsFileName", (StringGetter<ApplicationSettings>) ApplicationSettings::getLocalSettingsFileName,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setLocalSettingsFileName);
    }

    public String getRemoteSettingsFileName()
    {
        return remoteSettingsFileNameProperty().getValue();
    }

    public ReadOnlyStringProperty remoteSettingsFileNameProperty()
    {
        return settings.field("remoteSettingsFileName", (StringGetter<ApplicationSettings>) ApplicationSettings::getRemoteSettingsFileName,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setRemoteSettingsFileName);
    }

    public String getUserSettingsFileName()
    {
        // get() and getValue() return the same value on a string property. The method without the
        // Property suffix still returns the property itself.
        return userSettingsFileName().get();
    }

    public ReadOnlyStringProperty userSettingsFileName()
    {
        return settings.field("userSettingsFileName", (StringGetter<ApplicationSettings>) ApplicationSettings::getUserSettingsFileName,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setUserSettingsFileName);
    }

    /**
     * CrashReportModel sends crash reports to this address.
     */
    public String getCrashReportsEmail()
    {
        return crashReportsEmailProperty().getValue();
    }

    public ReadOnlyStringProperty crashReportsEmailProperty()
    {
        return settings.field("crashReportsEmail", (StringGetter<ApplicationSettings>) ApplicationSettings::getCrashReportsEmail,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setCrashReportsEmail);
    }

    public String getGeneratedProgramName()
    {
        return generatedProgramNameProperty().getValue();
    }

    public ReadOnlyStringProperty generatedProgramNameProperty()
    {
        return settings.field("generatedProgramName", (StringGetter<ApplicationSettings>) ApplicationSettings::getGeneratedProgramName,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setGeneratedProgramName);
    }

    public String getBulletinParent()
    {
        return bulletinParentProperty().getValue();
    }

    public ReadOnlyStringProperty bulletinParentProperty()
    {
        return settings.field("bulletinParent", (StringGetter<ApplicationSettings>) ApplicationSettings::getBulletinParent,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setBulletinParent);
    }

    public String getBulletinExtension()
    {
        return bulletinExtensionProperty().getValue();
    }

    public ReadOnlyStringProperty bulletinExtensionProperty()
    {
        return settings.field("bulletinExtension", (StringGetter<ApplicationSettings>) ApplicationSettings::getBulletinExtension,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setBulletinExtension);
    }

    public String getThcDriverUrl()
    {
        return thcDriverUrlProperty().getValue();
    }

    public ReadOnlyStringProperty thcDriverUrlProperty()
    {
        return settings.field("thcDriverUrl", (StringGetter<ApplicationSettings>) ApplicationSettings::getThcDriverUrl,
                (StringSetter<ApplicationSettings>) ApplicationSettings::setThcDriverUrl);
    }
}
