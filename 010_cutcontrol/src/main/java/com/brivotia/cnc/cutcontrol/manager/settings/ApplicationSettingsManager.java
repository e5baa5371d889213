/*
 * Reads the application settings once from a JSON classpath resource and exposes the version, root
 * URL and remote settings file name as read-only JavaFX properties. The constructor loads the
 * resource through JsonService into an mvvmFX ModelWrapper. Each getter reads through its matching
 * property accessor, so values come from the wrapper's properties rather than straight from the
 * model object. Nothing here writes the settings back.
 */
package com.brivotia.cnc.cutcontrol.manager.settings;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.cutcontrol.model.json.ApplicationSettings;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;

import javax.inject.Inject;

public class ApplicationSettingsManager {

    /**
     * Wrapper that holds the loaded ApplicationSettings and the properties built from it;
     * loadSettings fills it before any accessor can run.
     */
    private final ModelWrapper<ApplicationSettings> settings = new ModelWrapper<>();
    private final JsonService jsonService;

    @Inject
    public ApplicationSettingsManager(JsonService jsonService) {

        this.jsonService = jsonService;
        initialize();
    }

    private void initialize() {

        loadSettings();
    }

    private void loadSettings() {

        String resource = "/json/application-settings.json";
        ApplicationSettings applicationSettings = jsonService.loadObject(resource, ApplicationSettings.class);

        settings.set(applicationSettings);
        // reload copies the model's current values into the wrapper's properties; without it those
        // properties would not reflect the loaded resource.
        settings.reload();
    }

    public Version getVersion() {
        return versionProperty().getValue();
    }

    public ReadOnlyObjectProperty<Version> versionProperty() {
        // The "version" identifier keys the property inside the wrapper, so repeated calls,
        // including each call from getVersion, return the same property instead of building a new
        // one.
        return settings.field("version", ApplicationSettings::getVersion, ApplicationSettings::setVersion);
    }

    public String getRootUrl() {
        return rootUrlProperty().getValue();
    }

    public ReadOnlyStringProperty rootUrlProperty() {
        return settings.field("rootUrl", ApplicationSettings::getRootUrl, ApplicationSettings::setRootUrl);
    }

    public String getRemoteSettingsFileName() {
        return remoteSettingsFileNameProperty().getValue();
    }

    public ReadOnlyStringProperty remoteSettingsFileNameProperty() {
        return settings.field("remoteSettingsFileName", ApplicationSettings::getRemoteSettingsFileName, ApplicationSettings::setRemoteSettingsFileName);
    }
}
